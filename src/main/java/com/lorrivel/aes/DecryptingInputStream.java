/*
 * Decrypts a stream of 16-byte blocks on demand. Every read goes through fillBuffer, which
 * decrypts the next block into outBlock once pos reaches 16, and the read methods then hand out
 * bytes from pos up to limit. A one-byte lookahead marks the final block, and that block's last
 * decrypted byte gives the padding length to cut off. decryptBlock runs table-driven AES
 * decryption rounds in which each row's byte comes from the state column named by the inverted
 * permutations.
 */
package com.lorrivel.aes;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that decrypts 16-byte blocks with an AES variant whose state columns are permuted
 * in every round, and drops the padding given by the last byte of the final block.
 */
public final class DecryptingInputStream extends FilterInputStream {
  /**
   * Built once by CipherTables; each t table folds the inverse S-box and InvMixColumns into one
   * lookup per byte.
   */
  private static final byte[] inverseSbox = CipherTables.inverseSbox;
  private static final int[] t0 = CipherTables.t0;
  private static final int[] t1 = CipherTables.t1;
  private static final int[] t2 = CipherTables.t2;
  private static final int[] t3 = CipherTables.t3;

  /**
   * The four big-endian columns of the block being decrypted, reused across rounds and blocks.
   */
  private final int[] state = new int[4];
  /**
   * Decryption round keys from {@link CipherTables#expandKey}.
   */
  private final int[] roundKeys;
  /**
   * The inverse of each permutation passed to the constructor.
   */
  private final byte[][] inversePermutations;
  private final byte[] block = new byte[16];
  private final byte[] outBlock = new byte[16];
  /**
   * Lookahead byte: MAX_VALUE means nothing has been read yet, and a negative value means the
   * wrapped stream has ended, so the block just decrypted is the last.
   */
  private int nextByte = Integer.MAX_VALUE;
  /**
   * Only 16 makes fillBuffer decrypt another block; after a padded final block pos stops below 16,
   * so nothing more is read.
   */
  private int pos = 16;
  /**
   * 16 for a block followed by more data, 16 minus the padding count for the final block.
   */
  private int limit = 16;
  /** The number of rounds.
   */
  private final int rounds;

  /**
   * @param in The encrypted stream.
   * @param rounds The number of rounds.
   * @param cipherKey The 16-byte cipher key.
   * @param permutations The column permutations, see {@link CipherTables#permutationsFor}.
   *
   * @throws IllegalArgumentException if not 16 bytes long (128 bit cipher key)
   *
   */
  public DecryptingInputStream(InputStream in, int rounds, byte[] cipherKey, byte[][] permutations){
    super(new BufferedInputStream(in, 4096));

    this.rounds = rounds;
    this.roundKeys = CipherTables.expandKey(cipherKey, rounds);
    // invert the permutations
    byte[][] inversePermutations = new byte[permutations.length][];
    // The inverse maps each value back to its slot, e.g. {2,0,3,1} becomes {1,3,0,2}; decryptBlock
    // needs four of them with four entries in 0..3.
    for (int i=0; i < permutations.length; i++) {
      inversePermutations[i] = new byte[permutations[i].length];
      for (int j=0; j < permutations[i].length; j++) {
        inversePermutations[i][permutations[i][j]] = (byte) j;
      }
    }
    this.inversePermutations = inversePermutations;
  }

  /**
   * Does nothing and throws nothing, as marking is unsupported.
   */
  @Override
  public final synchronized void reset() throws IOException {
  }

  @Override
  public final synchronized void mark(int readlimit) {
    // marking is not supported
  }

  @Override
  public final boolean markSupported(){
    return false;
  }

  /**
   * Returns the byte as 0..255, or -1 once the final block's unpadded bytes are used up.
   */
  @Override
  public final int read() throws IOException {
    fillBuffer();
    if(pos >= limit) {
      return -1;
    }
    return outBlock[pos++] & 0xff;
  }

  @Override
  public final int read(byte[] buffer) throws IOException{
    return read(buffer, 0, buffer.length);
  }

  @Override
  public final int read(byte[] buffer, int offset, int length) throws IOException {
    for(int i=offset, end = offset+length; i < end; i++) {
      fillBuffer();
      if(pos >= limit) {
        // Returns -1 only if nothing was copied, else the count, e.g. length 10 stopping after 3
        // bytes gives 10 - 7 = 3.
        return (i == offset) ? -1 : (length - (end - i));
      }
      buffer[i] = outBlock[pos++];
    }
    return length;
  }

  /**
   * Reads byte by byte, so it returns the number actually skipped; a count of zero or less returns
   * 0.
   */
  @Override
  public final long skip(long skipCount) throws IOException {
    long count = 0;
    while(count < skipCount && read() != -1) {
      count++;
    }
    return count;
  }

  /**
   * May block while it reads and decrypts the next block, and it counts only the bytes left in the
   * current block.
   */
  @Override
  public final int available() throws IOException {
    fillBuffer();
    return limit - pos;
  }

  @Override
  public final void close() throws IOException{
    super.close();
  }

  private int fillBuffer() throws IOException {
    if(nextByte == Integer.MAX_VALUE) {
      nextByte = in.read();
    }
    if(pos == 16) {
      // No byte after the last block (or none at all): the end of the stream.
      if(nextByte < 0) {
        return limit;
      }
      // The lookahead byte is the block's first byte, so 15 more are read, looping over short
      // reads.
      block[0] = (byte) nextByte;
      int offset = 1;
      while(offset < 16){
        int remaining = 16 - offset;
        int bytesRead = in.read(block, offset, remaining);
        if(bytesRead <= 0) {
          break;
        }
        offset += bytesRead;
      }
      // A trailing partial block is rejected rather than decrypted.
      if(offset < 16){
        throw new IllegalStateException("unexpected block size");
      }
      decryptBlock(block, outBlock);
      // Reading one byte past the block is the only way to know whether it was the last.
      nextByte = in.read();
      pos = 0;
      // E.g. a final byte of 0x05 gives limit 11, so 11 bytes are returned; 0 keeps all 16.
      limit = nextByte < 0 ? (16 - (outBlock[15] & 0xff)) : 16;
    }
    return limit;
  }

  /**
  * Decrypts one block, reading the state columns through the inverse permutations.
  *
  * @param in The encrypted block.
  * @param out The output byte array.
  */
  private void decryptBlock(byte[] in, byte[] out){
    // index walks roundKeys in order: four words here, four per inner round and four in the last
    // round, 4*(nr+1) in all.
    final int nr = rounds;
    int value, index;
    int k;
    value = in[0] << 24 | (in[1] & 0xff) << 16 | (in[2] & 0xff) << 8 | in[3] & 0xff;
    state[0] = value ^ roundKeys[index = 0];
    value = in[4] << 24 | (in[5] & 0xff) << 16 | (in[6] & 0xff) << 8 | in[7] & 0xff;
    state[1] = value ^ roundKeys[index = 1];
    value = in[8] << 24 | (in[9] & 0xff) << 16 | (in[10] & 0xff) << 8 | in[11] & 0xff;
    state[2] = value ^ roundKeys[index = 2];
    value = in[12] << 24 | (in[13] & 0xff) << 16 | (in[14] & 0xff) << 8 | in[15] & 0xff;
    state[3] = value ^ roundKeys[index = 3];
    // transform the state using the table lookups
    for(int round=1; round < nr; round++) {
      // New column c takes row r's byte from state column inversePermutations[r][c]; XORing the
      // four table results with the round key gives the column.
      int a = t0[state[inversePermutations[0][0]] >>> 24];
      int b = t1[(state[inversePermutations[1][0]] >>> 16) & 0xff];
      a ^= b ^ t2[(state[inversePermutations[2][0]] >>> 8) & 0xff];
      a ^= t3[state[inversePermutations[3][0]] & 0xff];
      value = a ^ roundKeys[++index];
      b = t0[state[inversePermutations[0][1]] >>> 24] ^ t1[(state[inversePermutations[1][1]] >>> 16) & 0xff];
      b ^= t2[(state[inversePermutations[2][1]] >>> 8) & 0xff];
      b ^= t3[state[inversePermutations[3][1]] & 0xff];
      b ^= roundKeys[++index];
      a = t0[state[inversePermutations[0][2]] >>> 24];
      int c = t1[(state[inversePermutations[1][2]] >>> 16) & 0xff];
      a ^= c ^ t2[(state[inversePermutations[2][2]] >>> 8) & 0xff];
      a ^= t3[state[inversePermutations[3][2]] & 0xff];
      c = a ^ roundKeys[++index];
      a = t0[state[inversePermutations[0][3]] >>> 24];
      k = a ^ t1[(state[inversePermutations[1][3]] >>> 16) & 0xff]
              ^ t2[(state[inversePermutations[2][3]] >>> 8) & 0xff];
      a = k ^ t3[state[inversePermutations[3][3]] & 0xff] ^ roundKeys[++index];
      // Written only after all four columns are built, since each reads columns the others
      // replace.
      state[0] = value;
      state[1] = b;
      state[2] = c;
      state[3] = a;
    }
    // last round is special
    int k0, k1, k2, k3;
    // The last round uses the inverse S-box without InvMixColumns; the byte casts drop the high
    // bits left by the key shifts.
    k0 = (inverseSbox[state[inversePermutations[0][0]] >>> 24] ^ (roundKeys[++index] >>> 24));
    k1 = (inverseSbox[(state[inversePermutations[1][0]] >>> 16) & 0xff] ^ (roundKeys[index] >>> 16));
    k2 = (inverseSbox[(state[inversePermutations[2][0]] >>> 8) & 0xff] ^ (roundKeys[index] >>> 8));
    k3 = (inverseSbox[state[inversePermutations[3][0]] & 0xff] ^ roundKeys[index]);
    out[0] = (byte) k0;
    out[1] = (byte) k1;
    out[2] = (byte) k2;
    out[3] = (byte) k3;
    k0 = (inverseSbox[state[inversePermutations[0][1]] >>> 24] ^ (roundKeys[++index] >>> 24));
    k1 = (inverseSbox[(state[inversePermutations[1][1]] >>> 16) & 0xff] ^ (roundKeys[index] >>> 16));
    k2 = (inverseSbox[(state[inversePermutations[2][1]] >>> 8) & 0xff] ^ (roundKeys[index] >>> 8));
    k3 = (inverseSbox[state[inversePermutations[3][1]] & 0xff] ^ roundKeys[index]);
    out[4] = (byte) k0;
    out[5] = (byte) k1;
    out[6] = (byte) k2;
    out[7] = (byte) k3;
    k0 = (inverseSbox[state[inversePermutations[0][2]] >>> 24] ^ (roundKeys[++index] >>> 24));
    k1 = (inverseSbox[(state[inversePermutations[1][2]] >>> 16) & 0xff] ^ (roundKeys[index] >>> 16));
    k2 = (inverseSbox[(state[inversePermutations[2][2]] >>> 8) & 0xff] ^ (roundKeys[index] >>> 8));
    k3 = (inverseSbox[state[inversePermutations[3][2]] & 0xff] ^ roundKeys[index]);
    out[8] = (byte) k0;
    out[9] = (byte) k1;
    out[10] = (byte) k2;
    out[11] = (byte) k3;
    k0 = (inverseSbox[state[inversePermutations[0][3]] >>> 24] ^ (roundKeys[++index] >>> 24));
    k1 = (inverseSbox[(state[inversePermutations[1][3]] >>> 16) & 0xff] ^ (roundKeys[index] >>> 16));
    k2 = (inverseSbox[(state[inversePermutations[2][3]] >>> 8) & 0xff] ^ (roundKeys[index] >>> 8));
    k3 = (inverseSbox[state[inversePermutations[3][3]] & 0xff] ^ roundKeys[index]);
    out[12] = (byte) k0;
    out[13] = (byte) k1;
    out[14] = (byte) k2;
    out[15] = (byte) k3;
  }
}
