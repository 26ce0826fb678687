package com.evraren.mobile.sdk.util.crypto;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Implementation of the AES-CMAC (cipher-based MAC) algorithm.
 */
public final class AesCmac
{

    /** Zero block. */
    private static final byte[]      ZERO_BLOCK  = com.evraren.mobile.sdk.util.HexUtils.
            hexToBytes("00000000000000000000000000000000");

    /** The constant Rb that a shifted-out high bit folds back in when the subkeys are made. */
    private static final byte[]      CONST_RB    = com.evraren.mobile.sdk.util.HexUtils.hexToBytes("00000000000000000000000000000087");

    /** ZERO IV bytes. */
    private static final byte[]      ZERO_IV_BYTES = com.evraren.mobile.sdk.util.HexUtils
            .hexToBytes("00000000000000000000000000000000");

    /** ZERO IV. */
    private static final IvParameterSpec ZERO_IV     = new IvParameterSpec(ZERO_IV_BYTES);

    /** Buffer for incoming bytes. */
    private ByteArrayOutputStream buffer;

    /** AES key to use for encryption/decryption. */
    private SecretKey             key;

    /** Cipher used for encryption/decryption. */
    private Cipher                cipher       = null;

    /** The length of the message authentication code. */
    private int                   macLength;

    /**
     * Constructor.
     *
     * @param macLength Not used; the message authentication code (MAC) is
     *                  always 16 bytes long.
     */
    public AesCmac(final int macLength)
    {

        try
        {
            this.macLength = 16;
            cipher = Cipher.getInstance("AES/CBC/NOPADDING");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Encrypts the given plaintext with the given key.
     *
     * @param plaintext The plaintext to encrypt.
     * @param key       The key to use.
     * @return The encrypted plaintext, or null if encryption failed.
     */
    public byte[] encrypt(final byte[] plaintext, final SecretKey key)
    {

        try
        {
            cipher.init(Cipher.ENCRYPT_MODE, key, ZERO_IV);
            return cipher.doFinal(plaintext);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Performs a left shift on the given data. The given input is shifted left
     * one bit, and the result is returned in a newly allocated array.
     *
     * @param data The data to left shift.
     * @return The left shifted data, having the same length as the input.
     */
    private static byte[] doubleBlock(final byte[] data)
    {

        int i;
        byte carry = 0;
        final byte[] shiftedData = new byte[data.length];

        for (i = data.length - 1; i >= 0; i--)
        {
            shiftedData[i] = (byte) (data[i] << 1);
            shiftedData[i] = (byte) (shiftedData[i] | carry);
            carry = (byte) ((data[i] & 0x80) != 0 ? 1 : 0);
        }

        return shiftedData;
    }

    /**
     * Computes the AES-CMAC.
     *
     * @param key The algorithm-specific key to use for this invocation.
     * @param data Bytes to include in this invocation.
     * @return Computed AES-CMAC value for the given key and data.
     */
    public final byte[] computeMac(final SecretKey key, final byte[] data)
    {

        try {

            byte[] digest;
            this.key = key;

            buffer = new ByteArrayOutputStream();
            buffer.write(data, 0, data.length);

            // Init step:
            byte[] l = encrypt(ZERO_BLOCK, this.key);

            byte[] subkey1;
            if ((l[0] & 0x80) == 0)
            {
                subkey1 = doubleBlock(l);
            } else
            {

                final byte[] nextL = doubleBlock(l);
                subkey1 = new byte[nextL.length];
                for (int i = 0; i < nextL.length; i++)
                {
                    subkey1[i] = (byte) (nextL[i] ^ CONST_RB[i]);
                }
            }

            byte[] subkey2;
            if ((subkey1[0] & 0x80) == 0)
            {
                subkey2 = doubleBlock(subkey1);
            } else
            {
                final byte[] nextSubkey1 = doubleBlock(subkey1);
                subkey2 = new byte[nextSubkey1.length];
                for (int i = 0; i < nextSubkey1.length; i++)
                {
                    subkey2[i] = (byte) (nextSubkey1[i] ^ CONST_RB[i]);
                }
            }

            // Final encryption:

            final byte[] dataToDigest = buffer.toByteArray();
            final int noOfBlocks = (dataToDigest.length + 15) / 16;

            final boolean lastBlockComplete;
            int numberOfBlocks;

            if (noOfBlocks == 0)
            {
                numberOfBlocks = 1;
                lastBlockComplete = false;
            } else
            {
                lastBlockComplete = dataToDigest.length % 16 == 0;
                numberOfBlocks = noOfBlocks;
            }

            final byte[] mNLastBlock;

            final int m = numberOfBlocks - 1;
            final int startIndexOfLastBlock = m * 16;

            if (lastBlockComplete)
            {
                // Last block full.
                final byte[] mLastBlock = new byte[16];
                System.arraycopy(dataToDigest, startIndexOfLastBlock, mLastBlock, 0,
                        16);
                mNLastBlock = new byte[16];
                for (int i = 0; i < mNLastBlock.length; i++)
                {
                    mNLastBlock[i] = (byte) (mLastBlock[i] ^ subkey1[i]);
                }
            } else
            {
                // Padding the last block.
                final byte[] mLastBlock = new byte[dataToDigest.length % 16];
                System.arraycopy(dataToDigest, startIndexOfLastBlock, mLastBlock,
                        0, dataToDigest.length % 16);
                final byte[] paddedBlock = new byte[16];
                for (int i = 0; i < paddedBlock.length; i++)
                {
                    if (i < mLastBlock.length)
                    {
                        paddedBlock[i] = mLastBlock[i];
                    } else if (i == mLastBlock.length)
                    {
                        paddedBlock[i] = (byte) 0x80;
                    } else
                    {
                        paddedBlock[i] = 0;
                    }
                }
                mNLastBlock = new byte[16];
                for (int i = 0; i < mNLastBlock.length; i++)
                {
                    mNLastBlock[i] = (byte) (paddedBlock[i] ^ subkey2[i]);
                }
            }

            byte[] mi = ZERO_BLOCK.clone();
            final byte[] mM = new byte[16];
            for (int i = 0; i < m; i++)
            {
                System.arraycopy(dataToDigest, i << 4, mM, 0, 16);
                final byte[] xor = new byte[16];
                for (int j = 0; j < xor.length; j++)
                {
                    xor[j] = (byte) (mM[j] ^ mi[j]);
                }
                mi = encrypt(xor, this.key);
            }

            // Here, "xor" is the m_n' value.
            final byte[] xor = new byte[mi.length];

            for (int j = 0; j < xor.length; j++)
            {
                xor[j] = (byte) (mi[j] ^ mNLastBlock[j]);
            }

            digest = encrypt(xor, this.key);

            if (digest == null)
            {
                throw new IllegalStateException("AES-CMAC computation failed");
            }

            // Truncate to the MAC length
            final byte[] trimmedDigest = new byte[macLength];

            System.arraycopy(digest, 0, trimmedDigest, 0,
                    macLength);

            return trimmedDigest;


        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
