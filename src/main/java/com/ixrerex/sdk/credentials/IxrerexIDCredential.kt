package com.ixrerex.sdk.credentials

/** The identity document credential a scan part belongs to. */
class IxrerexIDCredential(val id: String)
