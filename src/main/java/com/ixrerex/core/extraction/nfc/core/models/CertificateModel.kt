/*
 * Stores X.509 certificates grouped by issuing country, keyed by the country code lowercased with
 * the English locale so that lookups ignore case. Adding creates a thread-safe list for a country
 * on first use. Reading an unknown country returns an empty list instead of null.
 */
package com.ixrerex.core.extraction.nfc.core.models

import com.ixrerex.commons.PersistWith
import com.ixrerex.core.model.StaticModel
import com.ixrerex.core.util.concurrentMutableListOf
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

@PersistWith("CertificateModel")
class CertificateModel : StaticModel {
    private val certificates = ConcurrentHashMap<String, MutableList<X509Certificate>>()

    fun add(countryIso3: String, certificate: X509Certificate) {
        val key = countryIso3.lowercase(Locale.ENGLISH)
        // computeIfAbsent creates the list once, even when two threads add for a new country.
        certificates.computeIfAbsent(key) { concurrentMutableListOf<X509Certificate>() }.add(certificate)
    }

    fun clear() {
        certificates.clear()
    }

    operator fun contains(countryIso3: String): Boolean {
        val key = countryIso3.lowercase(Locale.ENGLISH)
        return certificates.containsKey(key)
    }

    /**
     * Returns the list held in the map itself, so certificates added later for this country appear
     * in it.
     */
    operator fun get(countryIso3: String): List<X509Certificate> {
        val key = countryIso3.lowercase(Locale.ENGLISH)
        return certificates[key] ?: emptyList()
    }

    val isEmpty: Boolean
        get() = certificates.isEmpty()
}
