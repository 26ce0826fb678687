package com.evraren.mobile.sdk.data.protocol;

/**
 * Implementation of the CRC-16 algorithm.
 */
public final class Crc16 {

    /** The amount of bits in a byte. */
    private static final int BITS_PER_BYTE = 8;

    /**
     * Parity (1 = odd number of set bits) of each nibble; indexed by the low and high nibble of each
     * intermediate value.
     */
    private static final int[] TABLE = {0, 1, 1, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0, 1, 1, 0};

    /**
     * CRC-16 checksum implementation.
     * <p>
     * Calculates the CRC-16 checksum of the given bytes and returns the result.
     *
     * @param bytes - Bytes used for update.
     * @return The new checksum.
     */
    public static int checksum(byte[] bytes) {
        int crc = 0;

        for (byte aByte : bytes) {
            int combined;

            combined = ((crc & 0x000000ff) ^ aByte) & 0x000000ff;
            crc = ((crc & 0x0000ffff) >>> (BITS_PER_BYTE));
            if ((TABLE[combined & 15] ^ TABLE[combined >>> 4]) == 1)
                crc ^= 0x0000c001; /* If surplus bit, flip these bits */
            crc ^= ((combined << 6) ^ (combined << 7));
        }

        return crc;
    }
}
