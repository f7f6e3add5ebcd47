// Stand-in for the identity verification SDK (outside code): NetverifySDK's set-up and release callbacks.
package com.ixrerex.nv

/** Told whether the SDK could be set up. */
interface NetverifyInitiateCallback {
    fun onNetverifyInitiateSuccess()
    fun onNetverifyInitiateError(scanReference: String?, errorMessage: String, retry: Boolean)
}

/** Told when the SDK has released what it held. */
interface NetverifyDeallocationCallback {
    fun onNetverifyDeallocated()
}
