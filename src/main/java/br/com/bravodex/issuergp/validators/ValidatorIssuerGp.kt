package br.com.bravodex.issuergp.validators

internal abstract class ValidatorIssuerGp {
    /**
     * Implementations signal failure by throwing; returning normally means the check passed.
     */
    abstract fun valid()
}
