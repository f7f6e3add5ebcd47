/*
 * Each Job owns one ValidatorBuilder, so validators added through either method pile up on that
 * job, and valid() runs them in insertion order before handing the job back.
 */
package br.com.bravodex.issuergp.jobs

import br.com.bravodex.issuergp.validators.ValidatorIssuerGp

abstract class Job {

    data class ValidatorBuilder(
        private val validators: MutableList<ValidatorIssuerGp> = mutableListOf(),
        private var job: Job
    ) {

        fun addValidator(validatorIssuerGp: ValidatorIssuerGp): ValidatorBuilder {
            this.validators.add(validatorIssuerGp)
            return this
        }

        fun valid(): Job =
            with(this) {
                // Return values of valid() are ignored, so a check can stop the chain only by
                // throwing.
                validators.forEach { it.valid() }
                job
            }
    }

    private val builder = ValidatorBuilder(job = this)

    fun addValidator(validatorIssuerGp: ValidatorIssuerGp): ValidatorBuilder {
        builder.addValidator(validatorIssuerGp)
        return builder
    }

    /**
     * Runs every validator added so far, not just this one, and returns the job without calling
     * execute.
     */
    fun addValidatorAndExec(validator: ValidatorIssuerGp): Job =
        builder.addValidator(validator).valid()

    abstract fun execute(): Any
}
