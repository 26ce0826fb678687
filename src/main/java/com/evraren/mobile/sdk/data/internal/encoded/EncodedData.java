package com.evraren.mobile.sdk.data.internal.encoded;

public final class EncodedData {
	private static byte[] data;

	private static int key;

	// Fills the encoded buffer and sets its key.
	static void loadData() {
		try {
			byte[] buffer = new byte[7262];
			System.arraycopy(
					""
					.getBytes("ISO-8859-1"),
					0, buffer, 0, 7262);
			data = buffer;
			key=254-38;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
