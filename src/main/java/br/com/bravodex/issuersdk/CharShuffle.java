/*
 * Places up to four chars whose key bit equals mode at positions 0 to 3, and the rest from
 * position 4 on; once the tail is full, later chars fill the front. With key 0b0101, mode 1 and
 * "abcdef", the result is "acefbd".
 */
package br.com.bravodex.issuersdk;

public class CharShuffle {

    public static char[] shuffle(long key, char[] data, int mode) {
        char[] result = new char[data.length];
        int left = 0;
        int right = 4;
        for (int i = 0; i < data.length; i++) {
            // Long shifts use only the low six bits of i, so the 65th char reuses key bit 0.
            boolean bit = ((key >>> i) & 1) == mode;
            if (bit && left < 4) {
                result[left] = data[i];
            } else if (right < result.length) {
                result[right++] = data[i];
                continue;
            } else {
                result[left] = data[i];
            }
            left++;
        }
        return result;
    }

    public int lo;
    public int hi;

}
