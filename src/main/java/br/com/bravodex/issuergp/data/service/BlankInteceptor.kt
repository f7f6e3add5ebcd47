/*
 * Passes each request through unchanged; ApiService uses it instead of OAuth2 when the client
 * secret is empty.
 */
package br.com.bravodex.issuergp.data.service

import okhttp3.Interceptor
import okhttp3.Response

class BlankInteceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
