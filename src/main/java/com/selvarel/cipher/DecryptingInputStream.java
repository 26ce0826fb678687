package com.selvarel.cipher;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts a stream of 8-byte cipher blocks. The input length must be a multiple of 8, and the
 * last byte of the last decrypted block gives how many trailing bytes to drop.
 */
public final class DecryptingInputStream extends FilterInputStream {
    private byte[] buffer;
    private KeySchedule cipher;

    /**
     * The initialization vector that is either specified during construction, or
     * is left as zeros when CBC mode is not used.
     */
    private byte[] iv;
    private int limit;

    /**
     * The cryptographic mode; 2 selects CBC.
     */
    private int mode;
    private int nextByte;
    private int position;

    /**
     * The ciphertext block saved before decryption in CBC mode; it becomes the
     * next initialization vector.
     */
    private byte[] savedBlock;

    /**
     * The number of cipher rounds, clamped to the range 3..16.
     */
    private final int rounds;

    /**
     * this array has the result from BlockCipherCore.processBlock
     */
    private int[] blockWords;

    /**
     * The read constructor that accepts the secret key as an integer array and
     * the initialization vector as a byte array.
     * 
     * @param key the secret key represented by the corresponding array 32-bit
     *            integers; must not be null
     * @param iv  the initialization vector; only used in CBC mode
     */
    public DecryptingInputStream(InputStream is, int[] key, byte[] iv,
            int rounds, boolean pfb2, int mode)
            throws IOException {
        super(new BufferedInputStream(is, 4096));
        // in.read() only returns -1..255, so this value cannot be confused with a real byte or end
        // of stream.
        this.nextByte = Integer.MAX_VALUE; // lookahead byte not read yet
        this.rounds = Math.min(Math.max(rounds, 3), 16);
        this.buffer = new byte[8];
        this.iv = new byte[8];
        this.savedBlock = new byte[8];
        // Starting at 8 makes the first read fetch and decrypt a block.
        this.position = 8;
        this.limit = 8;

        this.blockWords = new int[2];

        this.mode = mode;
        if (mode == 2) {
            // Only the first 8 bytes are copied. In other modes the chaining vector stays all zero
            // and is never applied.
            System.arraycopy(iv, 0, this.iv, 0, 8);
        }
        this.cipher = new KeySchedule(key, this.rounds, true, false);
    }

    /**
     * Namely, implements read().
     */
    @Override
    public final int read() throws IOException {
        ensureBlock();
        if (this.position >= this.limit) {
            return -1;
        }
        return this.buffer[this.position++] & 0xFF;
    }

    /**
     * Namely, implements read(byte[],int,int).
     */
    @Override
    public final int read(byte[] buffer, int offset, int length)
            throws IOException {
        int end = offset + length;
        int index;
        for (index = offset; index < end; ++index) {
            ensureBlock();
            if (this.position >= this.limit) {
                // Returns the bytes copied so far. For example, offset 2, length 10, stopping at
                // index 5 gives 10 - (12 - 5) = 3.
                return index == offset ? -1 : length - (end - index);
            }
            buffer[index] = this.buffer[this.position++];
        }
        return length;
    }

    /**
     * Implements {@link java.io.InputStream#skip}.
     */
    @Override
    public final long skip(long skipCount) throws IOException {
        long index = 0;
        // Skips byte by byte because every byte must be decrypted. A skipCount of zero or less
        // returns 0.
        while (index < skipCount) {
            if (read() == -1) {
                break;
            }
            ++index;
        }
        return index;
    }

    /**
     * Namely, implements available().
     */
    @Override
    public final int available() throws IOException {
        ensureBlock();
        // Counts only decrypted bytes left in the current block, not bytes in the underlying
        // stream.
        return this.limit - this.position;
    }

    /**
     * Implements markSupported().
     */
    @Override
    public final boolean markSupported() {
        return false;
    }


    /**
     * Decrypts the block in buffer in place and saves the result into the
     * buffer. Performs the CBC chaining if necessary.
     */
    private void decryptBlock() {
        // The ciphertext is saved before decryption overwrites the buffer in place, because it
        // chains into the next block.
        if (mode == 2) {
            System.arraycopy(this.buffer, 0, this.savedBlock, 0,
                    this.buffer.length);
        }

        // Packs the bytes big-endian into two words. The masks drop sign extension, so byte 0x80
        // at index 1 contributes 0x00800000.
        BlockCipherCore.processBlock(
                ((buffer[0] << 24) & 0xff000000)
                + ((buffer[1] << 16) & 0x00ff0000)
                + ((buffer[2] << 8) & 0x0000ff00)
                + (buffer[3] & 0x000000ff),

                ((buffer[4] << 24) & 0xff000000)
                + ((buffer[5] << 16) & 0x00ff0000)
                + ((buffer[6] << 8) & 0x0000ff00)
                + (buffer[7] & 0x000000ff),

                false, this.rounds, cipher.subkeys, cipher.sBoxes, blockWords);

        int high = this.blockWords[0];
        int low = this.blockWords[1];
        this.buffer[0] = (byte) (high >> 24);
        this.buffer[1] = (byte) (high >> 16);
        this.buffer[2] = (byte) (high >> 8);
        this.buffer[3] = (byte) high;
        this.buffer[4] = (byte) (low >> 24);
        this.buffer[5] = (byte) (low >> 16);
        this.buffer[6] = (byte) (low >> 8);
        this.buffer[7] = (byte) low;

        if (mode == 2) {
            for (int index = 0; index < 8; ++index) {
                // XOR with the previous ciphertext, or the initial vector, yields the plaintext.
                buffer[index] ^= iv[index];
            }
            System.arraycopy(this.savedBlock, 0, this.iv, 0, this.savedBlock.length);
        }
    }

    /**
     * Ensures that the buffer field has more than zero bytes to read, unless
     * the end of stream has been reached.
     */
    private int ensureBlock() throws IOException {
        if (nextByte == Integer.MAX_VALUE) {
            nextByte = in.read();
        }
        if (this.position == 8) {
            // No byte after the last block (or none at all): the end of the stream.
            if (nextByte < 0)
                return this.limit;
            buffer[0] = (byte) nextByte;
            int size = 1;
            // Loops because read may return fewer bytes than requested.
            do {
                int count = in.read(this.buffer, size, 8 - size);
                if (count <= 0) {
                    break;
                }
                size += count;
            } while (size < 8);
            if (size < 8) {
                throw new IllegalStateException("unexpected block size");
            }

            decryptBlock();
            // Reads one byte ahead, so the last block is known before its bytes are returned and
            // its padding can be cut.
            nextByte = in.read();
            this.position = 0;
            // on the last block, the final byte holds the padding length
            if (nextByte < 0) {
                int padding = this.buffer[7] & 0xFF;
                // A value of 8 empties the last block, and anything larger would make the limit
                // negative.
                if (padding > 8) {
                    throw new IllegalStateException("unexpected padding length");
                }
                this.limit = 8 - padding;
            } else {
                this.limit = 8;
            }
        }
        return this.limit;
    }
}
