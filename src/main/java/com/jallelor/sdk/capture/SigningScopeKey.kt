/*
 * Supplies a public key with empty DER bytes and empty PEM text.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.crypto.PublicKey

class SigningScopeKey : PublicKey {
    override val der = byteArrayOf()
    override val pem = ""
}
