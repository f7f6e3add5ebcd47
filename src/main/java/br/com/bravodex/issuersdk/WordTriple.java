/*
 * Mutable holder of three public ints, with no behaviour.
 */
package br.com.bravodex.issuersdk;

public class WordTriple {
    public int wordA;


    public int wordB;


    public int wordC;


}
