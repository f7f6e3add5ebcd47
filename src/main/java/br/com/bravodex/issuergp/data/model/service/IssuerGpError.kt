package br.com.bravodex.issuergp.data.model.service

/** Error returned from the api service
 * @property requestID ID of the request where the error happened.
 * @property returnCode Return code of the error
 * @property errorDescription Description of the taken error
 */
class IssuerGpError constructor(
    val requestID: String,
    val returnCode: String,
    val errorDescription: String
)
