/*
 * Runs a Feistel network over two 32-bit halves with a round function built from four substitution
 * tables. When log is false, the keys array is reversed in place for the call and reversed back
 * before returning, so callers see it unchanged unless the call throws. The keys array must hold
 * at least round + 2 entries.
 */
package br.com.bravodex.issuersdk;

public class FeistelBlock {
    public static void cryptBlock(int left, int right, boolean log, int round, int[] keys, int[][] tables, int[] out) {
        // Keys are applied in reverse order unless the flag is set
        if (!log) reverse(keys);
        int temp;
        for (int j = 0; j < round; j++) {
            temp = left ^ keys[j];
            left = right ^ roundFunction(temp, tables);
            right = temp;
        }
        // Final block output
        left ^= keys[keys.length - 2];
        right ^= keys[keys.length - 1];
        if (!log) reverse(keys);
        // The halves are written back swapped.
        out[0] = right;
        out[1] = left;
    }

    private static int roundFunction(int input, int[][] tables) {
        // Substitution gates (S-Boxes)
        int result = tables[0][input >>> 24];
        int gateA = tables[1][(input >>> 16) & 0xFF];
        int gateB = tables[2][(input >>> 8) & 0xFF];
        int gateC = tables[3][input & 0xFF];
        // Addition binds tighter than XOR, so this is ((t0 + t1) ^ t2) + t3, with int wraparound.
        return (result + gateA ^ gateB) + gateC;
    }
    private static void reverse(int[] array) {
        for (int i = 0; i < array.length / 2; i++) {
            int temp = array[i];
            array[i] = array[array.length - i - 1];
            array[array.length - i - 1] = temp;
        }
    }
}
