package com.jallelor.sdk.crypto

/** Whether the client signs what it sends. */
enum class CryptoMode { SUPPORTED, UNSUPPORTED }

/** The client's public key in DER and PEM form. */
interface PublicKey {
    val der: ByteArray
    val pem: String
}
