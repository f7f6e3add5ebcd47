package com.jallelor.sdk

/** Who cancelled a claim; the description is what the server is told. */
enum class ClaimCanceler(private val description: String) {
    USER("user"),
    APP("app"),
    SYSTEM("system");

    fun describe(): String = description
}
