/*
 * Provides the four-table round function with tables taken from FeistelTables.instance, and an
 * in-place array reversal. The three int fields are not used by either method.
 */
package br.com.bravodex.issuersdk;

public class FeistelHelper {
    public static int substitute(int word) {
        int[][] tables = FeistelTables.instance.sBoxes;
        int byte0 = (word >>> 24) & 0xFF;
        int byte1 = (word >>> 16) & 0xFF;
        int byte2 = (word >>> 8) & 0xFF;
        int byte3 = word & 0xFF;
        // Evaluated as ((t0 + t1) ^ t2) + t3, the same order as FeistelBlock.roundFunction.
        return (tables[0][byte0] + tables[1][byte1] ^ tables[2][byte2]) + tables[3][byte3];
    }

    public static void reverse(int[] array) {
        for (int i = 0; i < array.length / 2; i++) {
            int temp = array[i];
            array[i] = array[array.length - i - 1];
            array[array.length - i - 1] = temp;
        }
    }

    public int valueA;


    public int valueB;


    public int valueC;

}
