package com.jallelor.sdk.core

/** An error the server reported: its code and message. */
data class Detail(val code: String, val message: String?)
