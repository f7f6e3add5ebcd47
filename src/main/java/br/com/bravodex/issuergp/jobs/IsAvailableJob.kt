package br.com.bravodex.issuergp.jobs

import br.com.bravodex.issuergp.core.internal.IssuerGpProvider

/**
 * Registers no validators of its own; only reports whether the provider is initialized.
 */
class IsAvailableJob : Job() {

    /**
     * @return true if the provider has been initialized, false otherwise
     */
    override fun execute(): Boolean {
        return IssuerGpProvider.isInitialized()
    }
}
