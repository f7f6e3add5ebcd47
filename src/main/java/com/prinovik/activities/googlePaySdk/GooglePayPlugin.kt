/*
 * Bridges React Native promise calls to the IssuerGP SDK for Google Pay provisioning, tokenizing,
 * token listing and token lookup. Most entry points parse a JSON params string with Gson into a
 * model, call the SDK and settle the Promise through handleSuccess or handleError. Both helpers
 * wrap the payload in a DefaultResponse, serialize it with Gson and turn it into a map with
 * ParserMap. Parse failures, exceptions thrown by the SDK call and errors delivered later through
 * SDK callbacks all reach handleError. The object keeps no state, and each step builds a new Gson
 * instance.
 */
package com.prinovik.activities.googlePaySdk

import android.app.Activity
import android.content.Context

import br.com.bravodex.issuergp.core.IssuerGP
import br.com.bravodex.issuergp.data.model.Callback
import br.com.bravodex.issuergp.data.model.GooglePayToken
import br.com.bravodex.issuergp.data.model.IssuerGpStatusCode
import br.com.bravodex.issuergp.exception.IssuerGPException

import com.facebook.react.bridge.Promise
import com.prinovik.activities.googlePaySdk.model.ContainsTokenPlugin
import com.prinovik.activities.googlePaySdk.model.CTokensPlugin
import com.prinovik.activities.googlePaySdk.model.DefaultErrorResponse
import com.prinovik.activities.googlePaySdk.model.DefaultResponse
import com.prinovik.activities.googlePaySdk.model.IsAvailablePlugin
import com.prinovik.activities.googlePaySdk.model.IssuerGpInitializer
import com.prinovik.activities.googlePaySdk.model.ProvisioningDataPlugin
import com.prinovik.activities.googlePaySdk.model.ProvisioningEncDataPlugin
import com.prinovik.activities.googlePaySdk.model.ResultStatus
import com.prinovik.activities.googlePaySdk.model.TokenizeDataPlugin
import com.prinovik.activities.googlePaySdk.model.TokensPlugin
import com.prinovik.activities.googlePaySdk.utils.ParserMap

import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

object GooglePayPlugin {
    fun executeProvisioning(activity: Activity, params: String, call: Promise) {
        try {
            // If params is an empty string, Gson returns null, so reading data.instCode throws and
            // the catch below reports it as a FAILURE response.
            val data = Gson().fromJson(params, ProvisioningDataPlugin::class.java)
            // The lambda is the SDK's error callback, so asynchronous failures are settled the
            // same way as the synchronous ones caught below.
            IssuerGP.executeProvisioning(
                activity,
                data.instCode,
                data.pushReceiptId,
                data.provisionInfo, { throwable ->
                    handleError(call, throwable)
                }
            )
        } catch (err: Throwable) {
            handleError(call, err)
        }
    }

    fun executeProvisioningOfEncryptedCard(activity: Activity, params: String, call: Promise) {
        try {
            val data = Gson().fromJson(params, ProvisioningEncDataPlugin::class.java)
            // This works like executeProvisioning, but it passes the encrypted card payload in
            // place of the push receipt id.
            IssuerGP.executeProvisioningOfEncryptedCard(
                activity,
                data.instCode,
                data.encryptedCard,
                data.provisionInfo, { throwable ->
                    handleError(call, throwable)
                }
            )
        } catch (err: Throwable) {
            handleError(call, err)
        }
    }

    fun getTokens(context: Context, call: Promise) {
        try {
            // The anonymous object implements both callback paths, and the promise is settled from
            // whichever one the SDK calls.
            IssuerGP.getTokens(context, object : Callback<List<GooglePayToken>> {
                override fun onFinish(data: List<GooglePayToken>) {
                    // The token list is placed under a TokensPlugin payload with SUCCESS status,
                    // so JavaScript receives it as a nested map.
                    val response = DefaultResponse(
                        ResultStatus.SUCCESS,
                        TokensPlugin(tokens = data)
                    )
                    handleSuccess(
                        Gson().toJson(response),
                        call
                    )
                }

                override fun onError(throwable: Throwable) {
                    handleError(call, throwable)
                }
            })
        } catch (err: Throwable) {
            handleError(call, err)
        }
    }

    fun containsToken(context: Context, params: String, call: Promise) {
        try {
            val tokenInfo = Gson().fromJson(params, ContainsTokenPlugin::class.java)
            // The lookup uses the card's last four digits, its network and its token service
            // provider, and it answers with a Boolean through the callback.
            IssuerGP.containsToken(
                context,
                tokenInfo.panLast4,
                tokenInfo.cardNetwork,
                tokenInfo.tokenServiceProvider,
                object : Callback<Boolean> {
                    override fun onFinish(data: Boolean) {
                        val response = DefaultResponse(
                            ResultStatus.SUCCESS,
                            CTokensPlugin(containsToken = data)
                        )
                        handleSuccess(Gson().toJson(response), call)
                    }

                    override fun onError(throwable: Throwable) {
                        handleError(call, throwable)
                    }
                })
        } catch (err: Throwable) {
            handleError(call, err)
        }
    }

    fun init(context: Context, call: Promise) {
        try {
            // The init call is synchronous: if it returns without throwing, the caller gets
            // SUCCESS with an empty IssuerGpInitializer payload.
            IssuerGP.init(context)
            val response = DefaultResponse(
                ResultStatus.SUCCESS,
                IssuerGpInitializer()
            )
            handleSuccess(Gson().toJson(response), call)
        } catch (err : Throwable) {
            handleError(call, err)
        }
       
    }

    fun isAvailable(call: Promise) {
        // This call has no try block, so an exception from IssuerGP.isAvailable propagates to the
        // caller instead of becoming a FAILURE response.
        val available = IssuerGP.isAvailable()
        val response = DefaultResponse(ResultStatus.SUCCESS, IsAvailablePlugin(isAvailable = available))
        handleSuccess(Gson().toJson(response), call)
    }

    fun tokenize(activity: Activity, params: String, call: Promise) {
        try {
            val data = Gson().fromJson(params, TokenizeDataPlugin::class.java)
            IssuerGP.tokenize(activity, data.tokenReferenceId, data.provisionInfo) { throwable ->
                handleError(call, throwable)
            }
        } catch (err : Throwable) {
            handleError(call, err)
        }
    }


    private fun handleSuccess(result: String, call: Promise) {
      try {
        // The Gson output is parsed again into a JSONObject because ParserMap takes a JSONObject,
        // and only a JSONException from that step rejects the promise.
        val map = ParserMap.convertJsonToMap(JSONObject(result))
        call.resolve(map)
      } catch (th : JSONException) {
        call.reject("Error", "Error when trying to convert to JSON", th)
      }
    }

    // Errors are resolved as a FAILURE response; the promise is rejected only when that response can't be built
    private fun handleError(call: Promise, th : Throwable)  {
        try {
          val result = DefaultResponse(
              ResultStatus.FAILURE,
              DefaultErrorResponse(
                  statusCode = if (th is IssuerGPException) th.statusCode else IssuerGpStatusCode.GENERAL_ERROR,
                  message = th.message.toString()
              )
          )
          val jsonResult = JSONObject(Gson().toJson(result))
          val map = ParserMap.convertJsonToMap(jsonResult)
          if (map != null) {
            call.resolve(map);
          }
          else {
            // This path rejects with the lowercase code "error", while the catch below uses
            // "Error", so callers that match on the code see two spellings.
            call.reject(
                "error",
                "Error when trying to convert to JSON",
                th
            )
          }
        } catch (err: Throwable) {
            call.reject(
                "Error",
                "Error when trying to convert to JSON",
                err
            )
        }
    }
    

}
