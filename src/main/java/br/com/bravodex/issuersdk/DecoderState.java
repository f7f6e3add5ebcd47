package br.com.bravodex.issuersdk;

/**
 * Cursor of a string helper: the read index, the chars it last produced and how many it has
 * produced. Plain mutable fields; each starts at zero.
 */
public class DecoderState {
    public int index;

    public char current;

    public char previous;

    public int position;
}
