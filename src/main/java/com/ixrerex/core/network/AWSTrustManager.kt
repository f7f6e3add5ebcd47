package com.ixrerex.core.network

import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Trusts a server when the platform's trust store accepts its chain and its certificate names
 * the host the request goes to (a DNS name, with one leading wildcard label, or an IP address).
 */
class AWSTrustManager : X509TrustManager {
    private var hostname: String? = null
    private val platform: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }
        .trustManagers.filterIsInstance<X509TrustManager>().first()

    fun setHostname(hostname: String) {
        this.hostname = hostname.lowercase()
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
        platform.checkClientTrusted(chain, authType)

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        platform.checkServerTrusted(chain, authType)
        val host = hostname ?: throw CertificateException("No host name set")
        val names = chain[0].subjectAlternativeNames?.mapNotNull { (it[1] as? String)?.lowercase() } ?: emptyList()
        if (names.none { it == host || (it.startsWith("*.") && host.substringAfter('.', "") == it.substring(2)) }) {
            throw CertificateException("Certificate does not name $host")
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = platform.acceptedIssuers
}
