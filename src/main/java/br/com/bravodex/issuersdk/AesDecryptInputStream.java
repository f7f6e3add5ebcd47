/*
 * Decrypts a stream of 16-byte cipher blocks one block at a time and hands out the plaintext
 * through the usual InputStream reads. fillBuffer pulls a full block from the buffered source.
 * decryptBlock then turns it into plaintext in outBuf, using the round keys and the inverted
 * column tables that the constructor sets up. pos and limit track how much of outBuf is left.
 * After each block one byte is read ahead, so the final block can be recognised and trimmed by the
 * length held in its last byte.
 */
package br.com.bravodex.issuersdk;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AesDecryptInputStream extends FilterInputStream {
   private static final byte[] INV_SBOX = AesKeySchedule.invSbox;
   private static final int[] DEC_T0 = AesKeySchedule.te0;
   private static final int[] DEC_T1 = AesKeySchedule.te1;
   private static final int[] DEC_T2 = AesKeySchedule.te2;
   private static final int[] DEC_T3 = AesKeySchedule.te3;
   /**
    * Scratch words for decryptBlock, reused for every block.
    */
   private final int[] state = new int[4];
   private final byte[] inBuf = new byte[16];
   private final byte[] outBuf = new byte[16];
   /**
    * Holds the byte read after the last full block; Integer.MAX_VALUE means nothing has been read
    * yet, and -1 means the source has ended.
    */
   private int pendingByte = Integer.MAX_VALUE;
   /**
    * pos and limit both start at 16, so the first read treats the buffer as used up and loads a
    * block.
    */
   private int pos = 16;
   private int limit = 16;
   private final int rounds;
   private final int[] roundKeys;
   /**
    * invTables[t][v] is the index i where the given table t holds v; decryptBlock uses rows 0..3
    * and columns 0..3, so it needs at least four tables whose entries lie in 0..3.
    */
   private final byte[][] invTables;

   public int read() throws IOException {
      this.fillBuffer();
      // Returns -1 past the end, including when the final block's length byte leaves nothing to
      // return; the & 255 gives 0..255 rather than a negative byte.
      return this.pos >= this.limit?-1:this.outBuf[this.pos++] & 255;
   }

   public int read(byte[] buffer) throws IOException {
      return this.read(buffer, 0, buffer.length);
   }

   public int read(byte[] buffer, int offset, int length) throws IOException {
      int end = offset + length;

      // Refills inside the loop, so one call can span several blocks; a length of 0 returns 0
      // without touching the source.
      for(int index = offset; index < end; ++index) {
         this.fillBuffer();
         if(this.pos >= this.limit) {
            if(index == offset) {
               return -1;
            }

            // Equals index - offset, the count copied before the stream ended.
            return length - (end - index);
         }

         buffer[index] = this.outBuf[this.pos++];
      }

      return length;
   }

   /**
    * rounds drives both the key expansion and the loop in decryptBlock, which reads 4 * (rounds +
    * 1) round-key words.
    */
   public AesDecryptInputStream(InputStream stream, int rounds, byte[] key, byte[][] permutations) {
      super(new BufferedInputStream(stream, 4096));
      this.rounds = rounds;
      this.roundKeys = AesKeySchedule.expandKey(key, rounds);
      this.invTables = this.invertTables(permutations);
   }

   // Reads and decrypts the next 16-byte block once the current one is used up; the last block carries its padding length.
   private int fillBuffer() throws IOException {
      // First call only: primes the read-ahead byte.
      if(this.pendingByte == Integer.MAX_VALUE) {
         this.pendingByte = this.in.read();
      }

      // Loads a new block only once pos has reached 16; after a trimmed final block pos stops at a
      // limit below 16, so later calls skip loading and reads keep returning -1.
      if(this.pos == 16) {
         this.inBuf[0] = (byte)this.pendingByte;
         // Reaching the end of data where a new block should start throws instead of returning -1,
         // and this includes a source that is empty from the start.
         if(this.pendingByte < 0) {
            throw new IllegalStateException("unexpected block size");
         }

         int filled = 1;

         // read may return fewer bytes than asked, so reading continues until the block is full or
         // the source ends.
         do {
            int count = this.in.read(this.inBuf, filled, 16 - filled);
            if(count <= 0) {
               break;
            }

            filled += count;
         } while(filled < 16);

         if(filled < 16) {
            throw new IllegalStateException("unexpected block size");
         }

         this.decryptBlock(this.inBuf, 0, this.outBuf, 0);
         // The read-ahead byte decides whether the block just decrypted is the last one.
         this.pendingByte = this.in.read();
         this.pos = 0;
         // On the last block its final plaintext byte gives the number of bytes to drop: a value
         // of 5 leaves limit 11, so 11 bytes are returned, and a value above 16 makes limit
         // negative so the block yields nothing.
         this.limit = this.pendingByte < 0?16 - (this.outBuf[15] & 255):16;
      }

      return this.limit;
   }

   private byte[][] invertTables(byte[][] tables) {
      byte[][] inverted = new byte[tables.length][];

      for(int table = 0; table < tables.length; ++table) {
         inverted[table] = new byte[tables[table].length];

         for(int index = 0; index < tables[table].length; ++index) {
            // Example: table {1, 2, 3, 0} becomes {3, 0, 1, 2}; each table must hold every index
            // from 0 to its length minus 1 exactly once, or some entries stay 0 or the store goes
            // out of bounds.
            inverted[table][tables[table][index]] = (byte)index;
         }
      }

      return inverted;
   }

   // Table-driven block decryption; the column order of each round is taken from the inverted permutations.
   private void decryptBlock(byte[] src, int srcOffset, byte[] dst, int dstOffset) {
      int[] words = this.state;
      int in = srcOffset + 1;
      // Big-endian load: the first source byte fills the top 8 bits, and & 255 stops sign
      // extension of the others.
      int first = src[srcOffset] << 24 | (src[in++] & 255) << 16 | (src[in++] & 255) << 8 | src[in++] & 255;
      // The initial key addition uses round-key words 0..3.
      words[0] = first ^ this.roundKeys[0];
      words[1] = (src[in++] << 24 | (src[in++] & 255) << 16 | (src[in++] & 255) << 8 | src[in++] & 255) ^ this.roundKeys[1];
      words[2] = (src[in++] << 24 | (src[in++] & 255) << 16 | (src[in++] & 255) << 8 | src[in++] & 255) ^ this.roundKeys[2];
      words[3] = (src[in++] << 24 | (src[in++] & 255) << 16 | (src[in++] & 255) << 8 | src[in++] & 255) ^ this.roundKeys[3];
      int keyIndex = 4;

      // Runs rounds - 1 full rounds; the last round, which has no table lookups, follows the loop.
      for(int round = 1; round < this.rounds; ++round) {
         // Column c takes its top byte from the word named by invTables[0][c], its second byte
         // from the word named by invTables[1][c], and so on, then XORs in round-key word keyIndex
         // + c.
         int col0 = DEC_T0[words[this.invTables[0][0]] >>> 24] ^ DEC_T1[words[this.invTables[1][0]] >>> 16 & 255] ^ DEC_T2[words[this.invTables[2][0]] >>> 8 & 255] ^ DEC_T3[words[this.invTables[3][0]] & 255] ^ this.roundKeys[keyIndex];
         int col1 = DEC_T0[words[this.invTables[0][1]] >>> 24] ^ DEC_T1[words[this.invTables[1][1]] >>> 16 & 255] ^ DEC_T2[words[this.invTables[2][1]] >>> 8 & 255] ^ DEC_T3[words[this.invTables[3][1]] & 255] ^ this.roundKeys[keyIndex + 1];
         int col2 = DEC_T0[words[this.invTables[0][2]] >>> 24] ^ DEC_T1[words[this.invTables[1][2]] >>> 16 & 255] ^ DEC_T2[words[this.invTables[2][2]] >>> 8 & 255] ^ DEC_T3[words[this.invTables[3][2]] & 255] ^ this.roundKeys[keyIndex + 2];
         int col3 = DEC_T0[words[this.invTables[0][3]] >>> 24] ^ DEC_T1[words[this.invTables[1][3]] >>> 16 & 255] ^ DEC_T2[words[this.invTables[2][3]] >>> 8 & 255] ^ DEC_T3[words[this.invTables[3][3]] & 255] ^ this.roundKeys[keyIndex + 3];
         // All four columns are computed before any is stored, because each column reads bytes
         // from all four previous words.
         words[0] = col0;
         words[1] = col1;
         words[2] = col2;
         words[3] = col3;
         keyIndex += 4;
      }

      // Final round: the inverse S-box replaces the table lookups and each round-key byte is XORed
      // into its output byte; the (byte) cast keeps only the low 8 bits of the shifted key word.
      int roundKey = this.roundKeys[keyIndex];
      int out = dstOffset + 1;
      dst[dstOffset] = (byte)(INV_SBOX[words[this.invTables[0][0]] >>> 24] ^ roundKey >>> 24);
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[1][0]] >>> 16 & 255] ^ roundKey >>> 16);
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[2][0]] >>> 8 & 255] ^ roundKey >>> 8);
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[3][0]] & 255] ^ roundKey);
      roundKey = this.roundKeys[keyIndex + 1];
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[0][1]] >>> 24] ^ roundKey >>> 24);
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[1][1]] >>> 16 & 255] ^ roundKey >>> 16);
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[2][1]] >>> 8 & 255] ^ roundKey >>> 8);
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[3][1]] & 255] ^ roundKey);
      roundKey = this.roundKeys[keyIndex + 2];
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[0][2]] >>> 24] ^ roundKey >>> 24);
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[1][2]] >>> 16 & 255] ^ roundKey >>> 16);
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[2][2]] >>> 8 & 255] ^ roundKey >>> 8);
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[3][2]] & 255] ^ roundKey);
      roundKey = this.roundKeys[keyIndex + 3];
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[0][3]] >>> 24] ^ roundKey >>> 24);
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[1][3]] >>> 16 & 255] ^ roundKey >>> 16);
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[2][3]] >>> 8 & 255] ^ roundKey >>> 8);
      dst[out++] = (byte)(INV_SBOX[words[this.invTables[3][3]] & 255] ^ roundKey);
   }

   public int available() throws IOException {
      this.fillBuffer();
      // Triggers a block load, so it can block on the source or throw on an empty one; it counts
      // only what is left in the current decrypted block.
      return this.limit - this.pos;
   }

   public void close() throws IOException {
      super.close();
   }

   /**
    * Marking is unsupported; mark and reset do nothing.
    */
   public synchronized void mark(int readLimit) {
   }

   public boolean markSupported() {
      return false;
   }

   public synchronized void reset() {
   }

   public long skip(long count) throws IOException {
      long skipped;
      // Skips by reading single bytes, so it stops early at end of data and returns the count
      // actually passed over.
      for(skipped = 0L; skipped < count && this.read() != -1; ++skipped) {
         ;
      }

      return skipped;
   }
}
