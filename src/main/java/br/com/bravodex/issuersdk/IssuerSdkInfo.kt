/*
 * Reports available module names, and always returns an empty list.
 */
package br.com.bravodex.issuersdk

object IssuerSdkInfo {
    fun getAvailableModules(): List<String> {
        return emptyList()
    }

}
