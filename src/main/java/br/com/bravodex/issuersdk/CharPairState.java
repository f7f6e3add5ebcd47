/*
 * Mutable holder of two chars and two ints, with public fields and no behaviour.
 */
package br.com.bravodex.issuersdk;

public class CharPairState {
    public char firstChar;


    public char secondChar;


    public int thirdValue;


    public int blockSize;


}
