/*
 * Exception that carries an IssuerGpStatusCode beside its message; the message defaults to empty
 * text and the status code to GENERAL_ERROR.
 */
package br.com.bravodex.issuergp.exception

import br.com.bravodex.issuergp.data.model.IssuerGpStatusCode

class IssuerGPException(
    message: String = "",
    val statusCode: IssuerGpStatusCode = IssuerGpStatusCode.GENERAL_ERROR
) : Exception(message)
