package com.lorrivel.aes;

public final class CipherTables {
  /**
   * The AES S-box.
   */
  private static byte[] sbox = new byte[256];

  /**
   * The AES inverse S-box.
   */
  static final byte[] inverseSbox = new byte[256];
  /**
   * Decryption lookup tables combining the inverse S-box with InvMixColumns. t1, t2 and t3 are
   * t0 rotated right by 8, 16 and 24 bits.
   */
  static final int[] t0 = new int[256];
  static final int[] t1 = new int[256];
  static final int[] t2 = new int[256];
  static final int[] t3 = new int[256];

  /**
   * The round constants
   */
  private static int[] rcon = new int[10];

  static {
    // produce sbox
    byte rot = 1;
    byte rotr = 1;

    do {
      rot = (byte) (rot ^ (rot << 1) ^ ((rot & 0x80) != 0 ? 0x1b : 0x00));
      rotr ^= rotr << 1;
      rotr ^= rotr << 2;
      rotr ^= rotr << 4;
      rotr ^= ((rotr & 0x80) != 0 ? 0x09 : 0);
      sbox[rot & 0xff] = (byte) (rotr ^ (rotr << 1 | ((rotr & 0xff) >> 7)) ^ (rotr << 2 | ((rotr & 0xff) >> 6))
          ^ (rotr << 3 | ((rotr & 0xff) >> 5))
          ^ (rotr << 4 | ((rotr & 0xff) >> 4)) ^ (byte) 0x63);
    }
    while (rot != (byte) 0x01);
    sbox[0x00] = (byte) 0x63;

    for(int i=0; i < 256; i++){
      int pos = sbox[i] & 0xff;
      inverseSbox[pos] = (byte) (i);

      // i times 2, 4 and 8 in GF(2^8)
      int a0 = i << 1;
      if (a0 >= 0x100) {
        a0 ^= 0x011b;
      }
      int a1 = a0 << 1;
      if (a1 >= 0x100) {
        a1 ^= 0x011b;
      }
      int a2 = a1 << 1;
      if (a2 >= 0x100) {
        a2 ^= 0x011b;
      }

      int x = a2 ^ i;

      int value = (a0 ^ (a1 ^ a2)) << 24 | x << 16 | (x ^ a1) << 8 | (x ^ a0);
      // assign the result to all 4 tables, rotating by one byte each time
      t0[pos] = value;
      t1[pos] = (value >>> 8) | (value << 24);
      t2[pos] = (value >>> 16) | (value << 16);
      t3[pos] = (value >>> 24) | (value << 8);
    }

    rcon[0] = 0x01000000;
    int value = 0x01;
    for(int i=1; i < 10; i++){
      value <<= 1;
      if(value >= 0x100){
        value ^= 0x011b;
      }
      rcon[i] = (value << 24);
    }
  }

  /**
   * Splits the given int into four permutations, one per byte, each made of four 2-bit indices
   * taken from the lowest bits upwards.
   */
  public static byte[][] permutationsFor(final int permutations) {
    byte[][] answer = new byte[4][];
    for (int i = 0; i < 4; i++) {
      answer[i] = new byte[4];
      int x = (permutations >>> (i * 8));
      for (int j = 0; j < 4; j++) {
        answer[i][j] = (byte) ((x >> (j * 2)) & 0x03);
      }
    }
    return answer;
  }
  /**
   * Expands the key and turns it into the decryption key schedule.
   *
   * @param cipherKey
   *            The cipher key bytes
   * @param rounds
   *            The number of rounds in the transformation.
   * @return The round keys in reverse order, the inner ones passed through InvMixColumns.
   * @throws IllegalArgumentException if the key is not 128 bits (16 bytes) long.
   */
  static int[] expandKey(byte[] cipherKey, int rounds) throws IllegalArgumentException {
    // declare the values first
    final int nb = 4; // block size for AES
    final int nr = rounds;
    final int nk = 4;
    int temp;

    if (cipherKey.length != 16) {
      throw new IllegalArgumentException();
    }
    int totalWords = (nb * (nr + 1));
    int[] rKey = new int[totalWords];
    for (int i = 0, ii = 0; i < nk; i++) {
      rKey[i] = ((cipherKey[ii] & 0xff) << 24) | ((cipherKey[ii + 1] & 0xff) << 16)
              | ((cipherKey[ii + 2] & 0xff) << 8) | (cipherKey[ii + 3] & 0xff);
      ii += 4;
    }

    for (int j = nk, rcj = 0, k=0; j < totalWords; j++, k--) {

      temp = rKey[j - 1];

      if (k == 0) {
        // rotate, substitute and apply the round constant
        temp = (sbox[(temp >>> 16) & 0xff] << 24) | ((sbox[(temp >>> 8) & 0xff] & 0xff) << 16)
            | ((sbox[temp & 0xff] & 0xff) << 8) | (sbox[(temp >>> 24) & 0xff] & 0xff);

        temp = temp ^ rcon[rcj++];
        k = nk;
      }

      rKey[j] = rKey[j - nk] ^ temp;
    }
    int value;
    if (cipherKey.length != 16) {
      throw new IllegalArgumentException();
    }
    // decryption schedule: last round key first, then the inner ones backwards
    int[] dw = new int[totalWords];
    int j = (rounds - 1) * nb, k = nb;
    dw[0] = rKey[rounds * nb];
    dw[1] = rKey[rounds * nb + 1];
    dw[2] = rKey[rounds * nb + 2];
    dw[3] = rKey[rounds * nb + 3];
    for (int i = 1; i < rounds; ++i) {
      value = rKey[j++];
      dw[k++] = t0[sbox[value >>> 24] & 0xff] ^ t1[sbox[(value >>> 16) & 0xff] & 0xff]
          ^ t2[sbox[(value >>> 8) & 0xff] & 0xff] ^ t3[sbox[value & 0xff] & 0xff];
      value = rKey[j++];
      dw[k++] = t0[sbox[value >>> 24] & 0xff] ^ t1[sbox[(value >>> 16) & 0xff] & 0xff]
          ^ t2[sbox[(value >>> 8) & 0xff] & 0xff] ^ t3[sbox[value & 0xff] & 0xff];
      value = rKey[j++];
      dw[k++] = t0[sbox[value >>> 24] & 0xff] ^ t1[sbox[(value >>> 16) & 0xff] & 0xff]
          ^ t2[sbox[(value >>> 8) & 0xff] & 0xff] ^ t3[sbox[value & 0xff] & 0xff];
      value = rKey[j++];
      dw[k++] = t0[sbox[value >>> 24] & 0xff] ^ t1[sbox[(value >>> 16) & 0xff] & 0xff]
          ^ t2[sbox[(value >>> 8) & 0xff] & 0xff] ^ t3[sbox[value & 0xff] & 0xff];
      j -= 8;
    }
    dw[k++] = rKey[j++];
    dw[k++] = rKey[j++];
    dw[k++] = rKey[j++];
    dw[k++] = rKey[j++];
    return dw;
  }
}
