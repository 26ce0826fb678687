package com.evraren.mobile.sdk.util.crypto;

/**
 * Holds the available key sizes for AES.
 */
public final class KeySizes
{

    private static final int[] KEY_SIZES = { 128, 192, 256 };

    /**
     * Retrieves a list of valid key sizes for AES.
     *
     * @return  The list of key sizes, in bits.
     */
    public static final int[] getKeySizes()
    {
        return KEY_SIZES;
    }

}
