/*
 * Base for checks that run through a single valid() call with no result.
 */
package br.com.bravodex.issuergp.validators

abstract class ValidatorIssuerGp {
    abstract fun valid()
}
