package com.selvarel.cipher;

public class ByteMaskUtil {
    /**
     * Applies binary XOR to each byte in the byte array  that has the corresponding bit equal to one in
     * <code>mask</code>; For example, if the i-th bit is set, then <code>array[i]</code> gets
     * assigned <code>array[i]^value</code>.
     * @param array the assigned array; must not be null.
     * @param value the value that is XORed into corresponding bytes of the array.
     * @param mask specifies which of the array's bytes must be XORed with the value.
     */
    public static void xorSelected(byte[] array, byte value, long mask)
    {
      // For example, mask 0b101 XORs bytes 0 and 2. The shift count wraps modulo 64, so byte 64
      // follows bit 0 again.
      for (int i = 0; i < array.length; ++i) if ((1L << i & mask) != 0) array[i] ^= value;
    }

}
