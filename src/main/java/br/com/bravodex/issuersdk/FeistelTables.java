package br.com.bravodex.issuersdk;

/**
 * The four 256-entry substitution tables read by FeistelHelper.substitute. Their values belong to
 * the hidden string tables and are not part of these sources, so they stay zero.
 */
final class FeistelTables {

    static final FeistelTables instance = new FeistelTables();

    final int[][] sBoxes = new int[4][256];
}
