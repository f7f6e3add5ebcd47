/*
 * Mutable box for a single int, with a public field and no behaviour.
 */
package br.com.bravodex.issuersdk;

public class IntHolder {
    public int value;


}
