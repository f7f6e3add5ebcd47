package com.ixrerex.core.exceptions

/** A permission the SDK needs has not been granted. */
class MissingPermissionException(val permissions: Array<String>) :
    Exception("Missing permissions: " + permissions.joinToString())

/** The device cannot run the SDK. */
class PlatformNotSupportedException(message: String) : Exception(message)
