/*
 * Decrypts a stream of 8-byte cipher blocks. Each block is split into two big-endian 32-bit
 * halves, which are unwound over a clamped number of add, shift and XOR rounds with four key
 * words. The constructor fixes the rounds, the mode, the IV and the key words derived from a
 * 64-bit key value. readBlock then loads each block and processBlock decrypts it in place, while
 * pos and limit track what is left. In mode 3 each decrypted block is XORed with the previous
 * ciphertext block, starting from the given IV, and one byte is read ahead so the final block can
 * be trimmed by its last byte.
 */
package br.com.bravodex.issuersdk;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TeaDecryptInputStream extends FilterInputStream {
   // Round constant derived from the golden ratio, truncated to 16 bits.
   private static final short DELTA = (short)(int)(Math.pow(2.0D, 15.0D) * (Math.sqrt(5.0D) - 1.0D));
   /**
    * Key words used by processBlock; setupKeys fills them from the 64-bit key value according to
    * keyMode.
    */
   private int key0;
   private int key1;
   private int key2;
   private int key3;
   /**
    * Read-ahead byte: Integer.MAX_VALUE means not yet read, and -1 means the source has ended.
    */
   private int pendingByte = Integer.MAX_VALUE;
   private byte[] block = new byte[8];
   private byte[] iv = new byte[8];
   /**
    * Mode 3 only: keeps the current ciphertext so it can become the IV for the next block.
    */
   private byte[] savedIv = new byte[8];
   private int pos = 8;
   private int limit = 8;
   private int rounds;
   private int mode;

   private void initKeys(long seed) {
      // key0 and key2 are the low and high halves of the seed; key1 and key3 mix DELTA with seed
      // >> 3, an arithmetic shift that keeps the sign, and DELTA is -25033 after its short cast,
      // so key1 is shifted minus 25033.
      this.key0 = (int)seed;
      long shifted = seed >> 3;
      // Signed long product, keeping the bits above the low 32.
      this.key3 = (int)((long)DELTA * shifted >> 32);
      this.key2 = (int)(seed >> 32);
      this.key1 = (int)(shifted + (long)DELTA);
   }

   public int read() throws IOException {
      this.readBlock();
      return this.pos >= this.limit?-1:this.block[this.pos++] & 255;
   }

   public int read(byte[] buffer, int offset, int length) throws IOException {
      int end = length + offset;

      for(int index = offset; index < end; ++index) {
         this.readBlock();
         // Returns index - offset when the data ends partway, and a zero length returns 0.
         if(this.pos >= this.limit) {
            if(index == offset) {
               return -1;
            }

            return length - (end - index);
         }

         buffer[index] = this.block[this.pos++];
      }

      return length;
   }

   // Decrypts the current 8-byte block in place; mode 3 chains blocks with the IV.
   private void processBlock() {
      if(this.mode == 3) {
         // The ciphertext must be copied before the block is overwritten in place.
         System.arraycopy(this.block, 0, this.savedIv, 0, this.block.length);
      }

      // The masks drop the sign extension that each promoted byte would spread into the higher
      // bits.
      int left = this.block[0] << 24 & -16777216
      | this.block[1] << 16 & 16711680
      | this.block[2] << 8 & '\uff00'
      | this.block[3] & 255;
      int right = this.block[4] << 24 & -16777216
      | this.block[5] << 16 & 16711680
      | this.block[6] << 8 & '\uff00'
      | this.block[7] & 255;
      int round = 0;

      while(round < this.rounds) {
         // Java binds + tighter than ^, so each step is ((x << 4) + k) ^ (DELTA * n + x) ^ ((x >>>
         // 5) + k'); n counts down from rounds to 1, and right is undone before left because each
         // line uses the other half's newest value.
         right -= (left << 4) + this.key2 ^ DELTA * (this.rounds - round) + left ^ (left >>> 5) + this.key1;
         left -= (right << 4) + this.key0 ^ DELTA * (this.rounds - round) + right ^ (right >>> 5) + this.key3;
         ++round;
      }

      this.block[0] = (byte)(left >> 24);
      this.block[1] = (byte)(left >> 16);
      this.block[2] = (byte)(left >> 8);
      this.block[3] = (byte)left;
      this.block[4] = (byte)(right >> 24);
      this.block[5] = (byte)(right >> 16);
      this.block[6] = (byte)(right >> 8);
      this.block[7] = (byte)right;
      if(this.mode == 3) {
         this.xorWithIv();
         // This block's ciphertext becomes the IV for the next block.
         System.arraycopy(this.savedIv, 0, this.iv, 0, this.savedIv.length);
      }

   }

   public TeaDecryptInputStream(InputStream stream, int[] key, int keyMode, byte[] initialIv, int roundCount, int mode) {
      super(new BufferedInputStream(stream, 4096));
      // Clamps the round count to 5..16: a request of 32 runs 16 rounds, and 0 runs 5.
      this.rounds = Math.min(Math.max(roundCount, 5), 16);
      this.mode = mode;
      if(mode == 3) {
         // Mode 3 needs an initialIv of at least 8 bytes; other modes ignore it.
         System.arraycopy(initialIv, 0, this.iv, 0, 8);
      }

      // key[0] becomes the high 32 bits and key[1] the low 32; masking key[1] stops its sign from
      // filling the high half, and key needs at least two entries.
      long keyBits = (long)key[1] & 4294967295L | ((long)key[0] & 4294967295L) << 32;
      this.setupKeys(keyBits, keyMode);
   }

   private void xorWithIv() {
      for(int index = 0; index < 8; ++index) {
         this.block[index] = (byte)(this.block[index] ^ this.iv[index]);
      }

   }

   private void setupKeys(long keyBits, int keyMode) {
      int low;
      // keyMode 0 uses initKeys; any other value mixes keyMode into key3 by multiplying the low
      // half and into key2 by XOR, with key1 taking the high half.
      if(keyMode == 0) {
         this.initKeys(keyBits);
      } else {
         low = (int)keyBits;
         this.key0 = low;
         this.key3 = low * keyMode;
         this.key2 = low ^ keyMode;
         this.key1 = (int)(keyBits >> 32);
      }

   }

   // Reads and decrypts the next block once the current one is used up; the last block carries its padding length.
   private int readBlock() throws IOException {
      if(this.pendingByte == 2147483647) {
         this.pendingByte = this.in.read();
      }

      // A new block loads only when pos reaches 8; end of data at a block boundary throws, and
      // short reads are retried until 8 bytes arrive.
      if(this.pos == 8) {
         this.block[0] = (byte)this.pendingByte;
         if(this.pendingByte < 0) {
            throw new IllegalStateException("unexpected block size");
         }

         int filled = 1;

         do {
            int count = this.in.read(this.block, filled, 8 - filled);
            if(count <= 0) {
               break;
            }

            filled += count;
         } while(filled < 8);

         if(filled < 8) {
            throw new IllegalStateException("unexpected block size");
         }

         this.processBlock();
         this.pendingByte = this.in.read();
         this.pos = 0;
         // The last block's final byte is the count to drop: 3 leaves limit 5, so 5 bytes are
         // returned.
         this.limit = this.pendingByte < 0?8 - (this.block[7] & 255):8;
      }

      return this.limit;
   }

   public int available() throws IOException {
      this.readBlock();
      return this.limit - this.pos;
   }

   public boolean markSupported() {
      return false;
   }

   public long skip(long count) throws IOException {
      long skipped;
      // Reads byte by byte and returns the count actually passed over.
      for(skipped = 0L; skipped < count && this.read() != -1; ++skipped) {
         ;
      }

      return skipped;
   }
}
