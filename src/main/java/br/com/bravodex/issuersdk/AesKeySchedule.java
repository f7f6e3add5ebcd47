/*
 * Builds AES lookup tables once in a static initializer and uses them to produce AES-128 round
 * keys in the order a decryption pass needs. The S-box is generated first because the inverse
 * S-box and the four InvMixColumns tables are indexed by S-box output. expandKey yields the
 * forward key schedule, and encryptWithKeys reverses it, passing each middle round key through
 * InvMixColumns by feeding it through the S-box and then te0 to te3.
 */
package br.com.bravodex.issuersdk;

public class AesKeySchedule {


    static final byte[] sbox;
    static final byte[] invSbox;
    static final int[] te0;
    static final int[] te1;
    static final int[] te2;
    static final int[] te3;
    static final int[] rcon;


    /**
     * Splits each of the four bytes of value, least significant byte first, into four 2-bit
     * fields, lowest bits first; for a low byte of 0x1B (binary 00011011), the first array is {3,
     * 2, 1, 0}.
     */
    public static byte[][] splitWord(int value) {
        byte[][] verticalByteArrays = new byte[4][];
        for (int i = 0; i < 4; i++) {
            int shiftedValue = value >>> (i << 3);
            verticalByteArrays[i] = new byte[]{
                    (byte) (shiftedValue & 3),
                    (byte) ((shiftedValue >> 2) & 3),
                    (byte) ((shiftedValue >> 4) & 3),
                    (byte) ((shiftedValue >> 6) & 3)};
        }
        return verticalByteArrays;
    }


    static {
        sbox = new byte[256];
        invSbox = new byte[256];
        te0 = new int[256];
        te1 = new int[256];
        te2 = new int[256];
        te3 = new int[256];
        rcon = new int[10];

        // Generate the S-box using the RIJNDAEL algorithm
        initTables();

        // Generate the inverse S-box and the InvMixColumns tables
        for (int i = 0; i < 256; i++) {
            int s = sbox[i] & 0xFF;
            invSbox[s] = (byte) i;
            // Doubling in GF(2^8): when bit 7 of the input is set, XOR with 0x11B clears bit 8 and
            // reduces, so i = 0x80 gives 0x100 ^ 0x11B = 0x1B.
            int xInit2 = (i << 1) ^ (((i >> 7) & 1) * 0x11B);
            int xInit4 = (xInit2 << 1) ^ (((xInit2 >> 7) & 1) * 0x11B);
            int xInit8 = (xInit4 << 1) ^ (((xInit4 >> 7) & 1) * 0x11B);
            // From the doubled values, the multiples 9, 11, 13 and 14 of i are formed by XOR,
            // which is addition in this field.
            int x9 = (xInit8 ^ i);
            int x11 = (xInit8 ^ xInit2 ^ i);
            int x13 = (xInit8 ^ xInit4 ^ i);
            int x14 = (xInit8 ^ xInit4 ^ xInit2);
            // Each table holds one rotation of the InvMixColumns column (14, 9, 13, 11), stored at
            // sbox[i] so that looking up te0[sbox[x]] yields the products of x itself.
            te0[s] = (x14 << 24) | (x9 << 16) | (x13 << 8) | x11;
            te1[s] = (x11 << 24) | (x14 << 16) | (x9 << 8) | x13;
            te2[s] = (x13 << 24) | (x11 << 16) | (x14 << 8) | x9;
            te3[s] = (x9 << 24) | (x13 << 16) | (x11 << 8) | x14;
        }

        // rcon[i] is 2 raised to i in the field, placed in the top byte: 01, 02, 04 up to 80, then
        // 0x100 ^ 0x11B gives 1B, then 36.
        initRcon(0x11B);
    }


    /**
     * Only a 16-byte key is accepted, and rounds must not exceed 10 because rcon holds 10 entries;
     * for 10 rounds the result is 44 words.
     */
    static int[] expandKey(byte[] aesKey, int rounds) {
        if (aesKey.length != 16) throw new IllegalArgumentException();
        int[] w = new int[(rounds + 1) * 4];
/* First round is the key itself. */
        for (int i = 0, j = 0; i < 4; i++) {
            // The first byte needs no mask, because shifting left by 24 discards its
            // sign-extension bits.
            w[i] = aesKey[j++] << 24 | (aesKey[j++] & 0xFF) << 16 | (aesKey[j++] & 0xFF) << 8 | (aesKey[j++] & 0xFF);
        }
/* Other rounds are derived from prior rounds. */
        for (int i = 4, iNext = 0; i < w.length; i++, iNext = (i & 3) == 0 ? iNext + 1 : iNext) {
            int t = w[i - 1];
            // RotWord and SubWord, then the round constant
            if ((i & 3) == 0) t = (sbox[t >>> 16 & 0xff] << 24 | (sbox[t >>> 8 & 0xff] & 0xff) << 16
                    | (sbox[t & 0xff] & 0xff) << 8 | sbox[t >>> 24] & 0xff) ^ rcon[iNext];
            // Each word is the XOR of the word four places back and the possibly transformed
            // previous word.
            w[i] = w[i - 4] ^ t;
        }
        return w;
    }

    /**
     * Walks p through all 255 nonzero field elements by repeated multiplication by 3 while q
     * tracks the inverse of p, so each entry becomes the affine transform of the inverse plus
     * 0x63; the loop ends when p returns to 1.
     */
    private static void initTables() {
/*
* Poor man's implementation of the RIJNDAEL algorithm
*/
        byte pp = 1, qq = 1;
        do {
/* Multiply p by 3 */
            pp ^= (pp << 1) ^ ((pp & 0x80) != 0 ? 0x1B : 0);
/* Divide q by 3 (equals multiplication by 0xf6) */
            qq ^= qq << 1;
            qq ^= qq << 2;
            qq ^= qq << 4;
            qq ^= (qq & 0x80) != 0 ? 0x09 : 0;
/* Compute the affine transformation */
            byte xformed = (byte) (qq ^ rotl8(qq, 1) ^ rotl8(qq, 2) ^ rotl8(qq, 3) ^ rotl8(qq, 4));
            sbox[pp & 0xFF] = (byte) (xformed ^ 0x63);
        }
        while (pp != 1);
/* 0 is a special case since it has no inverse */
        sbox[0] = 99;
    }

    /**
     * Rotates the low 8 bits left; the result can carry bits above bit 7, as 0x80 by 1 gives
     * 0x101, and the byte cast at the call site drops them.
     */
    private static int rotl8(byte x, int shift) {
        return ((x & 0xFF) << shift) | ((x & 0xFF) >> (8 - shift));
    }

    private static void initRcon(int polynomial) {
        int roundConstant = 0x01;
        rcon[0] = roundConstant << 24;

        for (int i = 1; i < 10; i++) {
            roundConstant = (roundConstant << 1) ^
                    (((roundConstant >> 7) & 1) * polynomial);
            rcon[i] = roundConstant << 24;
        }
    }

    /**
     * The same 16-byte array serves as the key to expand and as the length-checked input, so only
     * its round keys reach the result.
     */
    static int[] encrypt(byte[] plain, int rounds) {
/* Expands the 16-byte input and derives the reversed round keys from it. */
        return encryptWithKeys(plain, expandKey(plain, rounds), rounds);
    }

    /**
     * The output has the same (rounds + 1) * 4 words as the schedule: the last round key first,
     * then the middle keys in reverse order, then the first key; with 10 rounds, the loop
     * transforms 9 keys. The plain array is only checked for length.
     */
    private static int[] encryptWithKeys(byte[] plain, int[] keyExpansion, int rounds) {
        if (plain.length != 16) throw new IllegalArgumentException();

        int[] cipher = new int[(rounds + 1) * 4];
        int a, b, c, d;
/* The last round key comes first, unchanged. */
        int plainRound = rounds * 4;
        cipher[0] = keyExpansion[plainRound];
        cipher[1] = keyExpansion[plainRound + 1];
        cipher[2] = keyExpansion[plainRound + 2];
        cipher[3] = keyExpansion[plainRound + 3];
        int ii = 4;
/* The middle round keys are taken in reverse order and passed through
* InvMixColumns via the tables. */
        for (int round = 1; round < rounds; round++) {
            plainRound -= 4;
            a = keyExpansion[plainRound];
            b = keyExpansion[plainRound + 1];
            c = keyExpansion[plainRound + 2];
            d = keyExpansion[plainRound + 3];
            cipher[ii++] = te0[sbox[a >>> 24] & 0xff] ^ te1[sbox[a >>> 16 & 0xff] & 0xff]
                    ^ te2[sbox[a >>> 8 & 0xff] & 0xff] ^ te3[sbox[a & 0xff] & 0xff];
            cipher[ii++] = te0[sbox[b >>> 24] & 0xff] ^ te1[sbox[b >>> 16 & 0xff] & 0xff]
                    ^ te2[sbox[b >>> 8 & 0xff] & 0xff] ^ te3[sbox[b & 0xff] & 0xff];
            cipher[ii++] = te0[sbox[c >>> 24] & 0xff] ^ te1[sbox[c >>> 16 & 0xff] & 0xff]
                    ^ te2[sbox[c >>> 8 & 0xff] & 0xff] ^ te3[sbox[c & 0xff] & 0xff];
            cipher[ii++] = te0[sbox[d >>> 24] & 0xff] ^ te1[sbox[d >>> 16 & 0xff] & 0xff]
                    ^ te2[sbox[d >>> 8 & 0xff] & 0xff] ^ te3[sbox[d & 0xff] & 0xff];
        }
/* The first round key comes last, unchanged. */
        plainRound -= 4;
        cipher[ii++] = keyExpansion[plainRound++];
        cipher[ii++] = keyExpansion[plainRound++];
        cipher[ii++] = keyExpansion[plainRound++];
        cipher[ii] = keyExpansion[plainRound];
        return cipher;
    }
}
