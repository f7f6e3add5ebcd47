package br.com.bravodex.issuergp.data.service

import br.com.bravodex.hstoauth2client.interceptor.HstOAuth2Interceptor
import br.com.bravodex.hstoauth2client.interceptor.HstOAuth2InterceptorSettings
import br.com.bravodex.issuergp.data.service.apis.IssuerGpApi
import br.com.bravodex.issuergp.util.Config
import dd.e_2
import ej.a_2
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds all service stuffs used to execute all the integration with the issuer.
 *
 */
internal object ApiService {

    private val interceptor = a_2().apply {
        b(if(!Config.isRelease()) a_2.a_3.BODY else a_2.a_3.NONE)
    }

    private val oauth2Settings = HstOAuth2InterceptorSettings(
        Config.issuerServerOauth() + Config.oauthPath(),
        "issuersdk",
        "issuersdk",
        Config.oathPassword(),
        "issuersdk",
        Config.oauthClientSecret()
    )

    // Without a client secret no OAuth2 authentication is added to the requests
    private val oauth2Interceptor: Interceptor by lazy {
        if(oauth2Settings.clientSecret.isEmpty()) BlankInteceptor()
        else HstOAuth2Interceptor(oauth2Settings)

    }

    /**
     * Interceptors run in the order added, so oauth2Interceptor sees the request after the two
     * earlier ones. Reading it here forces the lazy choice as soon as ApiService initializes.
     */
    private val client = OkHttpClient.Builder()
        .g(20, TimeUnit.SECONDS)
        .W(20, TimeUnit.SECONDS)
        .a(HeadersInterceptor())
        .a(interceptor)
        .a(oauth2Interceptor)
        .build()

    /**
     * Retrofit rejects a base URL whose path does not end in "/", so Config.issuerServer() must
     * end with one.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(Config.issuerServer())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(e_2().c().b()))
            .build()
    }

    val gpApi: IssuerGpApi by lazy {
        retrofit.create(IssuerGpApi::class.java)
    }

}
