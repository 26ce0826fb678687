/*
 * Transforms one 64-bit block, given as two 32-bit halves, with a Feistel-style network: each
 * round XORs a subkey into one half, mixes that half's four bytes through four S-box tables into
 * the other half, then swaps the halves.
 */
package com.selvarel.cipher;

public final class BlockCipherCore {
    public static void processBlock(int high, int low, boolean encrypting, int rounds, int[] key, int[][] sboxes, int[] result) {
        int middle;
        int index;
        // decryption uses the subkeys in reverse order
        if (! encrypting ) reverseWords(key);
        for (index = 0; index < rounds; high = low, low = middle, ++index) {
            middle = high ^ key[index];
            high = sboxes[0][0xff & middle >>> 24]
                    + sboxes[1][0xff & middle >>> 16];
            low ^= (sboxes[2][0xff & middle >>> 8] ^ high)
                    + sboxes[3][0xff & middle];
        }
        // The last two key words whiten the output, so result[0] gets low ^ last word and
        // result[1] gets high ^ second-to-last word.
        middle = high ^ key[key.length - 2];
        high = low ^ key[key.length - 1];
        // Reversing a second time restores the caller's key array to its original order.
        if (! encrypting) reverseWords(key);
        result[0] = high;
        result[1] = middle;
    }

    private static void reverseWords(int[] key) {
        int word;
        int index;
        for (index = 0; index < key.length / 2; index++) {
            word = key[index];
            key[index] = key[key.length - index - 1];
            key[key.length - index - 1] = word;
        }
    }

}
