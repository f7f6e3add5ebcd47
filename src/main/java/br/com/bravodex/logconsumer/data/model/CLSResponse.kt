/*
 * Holds the upload reply. Message is nullable, so it may be absent.
 */
package br.com.bravodex.logconsumer.data.model

data class CLSResponse(
    val message: String?
)
