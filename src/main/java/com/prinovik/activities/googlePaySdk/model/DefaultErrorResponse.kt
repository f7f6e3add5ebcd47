/*
 * Pairs an IssuerGpStatusCode with a message; as a plain class, equality is by reference.
 */
package com.prinovik.activities.googlePaySdk.model

import br.com.bravodex.issuergp.data.model.IssuerGpStatusCode

class DefaultErrorResponse(val statusCode: IssuerGpStatusCode,
                           val message: String
)
