package br.com.bravodex.issuergp.util.extensions

import br.com.bravodex.issuergp.data.model.CardNetwork
import br.com.bravodex.issuergp.data.model.IssuerGpStatusCode
import br.com.bravodex.issuergp.data.model.TokenServiceProvider
import br.com.bravodex.issuergp.data.model.UserAddress
import br.com.bravodex.issuergp.exception.IssuerGPException
import com.google.android.gms.common.api.ApiException
import java.io.IOException

/** Tap and Pay network code of this card network. */
fun CardNetwork.mapToTapAndPay(): Int = tapAndPayCode

/** Tap and Pay provider code of this token service provider. */
fun TokenServiceProvider.mapToTapAndPay(): Int = tapAndPayCode

/** The wallet's form of this address. */
fun UserAddress.mapToTapAndPay(): com.google.android.gms.identity.intents.model.UserAddress =
    com.google.android.gms.identity.intents.model.UserAddress.newBuilder()
        .setName(name)
        .setAddress1(address1)
        .setAddress2(address2)
        .setLocality(city)
        .setAdministrativeArea(state)
        .setCountryCode(countryCode)
        .setPostalCode(postalCode)
        .setPhoneNumber(phoneNumber)
        .build()

/**
 * Any failure as an IssuerGPException: an IssuerGPException as it is, a wallet error with the
 * status code it carries, a network failure as NETWORK_ERROR, anything else as GENERAL_ERROR.
 */
fun Throwable.mapToIssuerGpError(): IssuerGPException = when (this) {
    is IssuerGPException -> this
    is ApiException -> IssuerGPException(message.orEmpty(), IssuerGpStatusCode.fromTapAndPay(statusCode))
    is IOException -> IssuerGPException(message.orEmpty(), IssuerGpStatusCode.NETWORK_ERROR)
    else -> IssuerGPException(message.orEmpty())
}
