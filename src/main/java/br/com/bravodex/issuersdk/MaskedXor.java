/*
 * XORs input[i] with k for each i whose bit is set in mask; since the shift uses i modulo 64,
 * index 64 reuses bit 0.
 */
package br.com.bravodex.issuersdk;

public class MaskedXor {

    public static void xorBits(byte[] input, byte k, long mask) {
        int i = 0;
        while (i < input.length) {
            if (((1L << i) & mask) != 0) {
                input[i] = (byte) (input[i] ^ k);
            }
            i++;
        }
    }
}
