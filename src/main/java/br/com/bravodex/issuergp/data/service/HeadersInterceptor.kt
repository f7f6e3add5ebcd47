package br.com.bravodex.issuergp.data.service

import br.com.bravodex.issuergp.util.Config
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the issuer API key and the JSON accept header to every request.
 */
internal class HeadersInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("apikey", setting("apiKey") { Config.apiKey() })
                .header("Accept", "application/json")
                .build()
        )
}
