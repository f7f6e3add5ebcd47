package br.com.bravodex.issuergp.data.service

import br.com.bravodex.hstoauth2client.interceptor.HstOAuth2Interceptor
import br.com.bravodex.hstoauth2client.interceptor.HstOAuth2InterceptorSettings
import br.com.bravodex.issuergp.data.service.apis.IssuerGpApi
import br.com.bravodex.issuergp.util.Config
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A setting, the system property "issuergp.<name>", that points the client at another server;
 * unset, the built-in value applies.
 */
internal fun setting(name: String, builtIn: () -> String): String =
    System.getProperty("issuergp.$name") ?: builtIn()

/** Builds all service stuffs used to execute all the integration with the issuer.
 *
 */
internal object ApiService {

    private val interceptor = HttpLoggingInterceptor().apply {
        level = if(!Config.isRelease) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    private val oauth2Settings = HstOAuth2InterceptorSettings(
        setting("oauthUrl") { Config.issuerServerOauth() + Config.oauthPath() },
        "issuersdk",
        "issuersdk",
        setting("oauthPassword") { Config.oauthPassword() },
        "issuersdk",
        setting("oauthClientSecret") { Config.oauthClientSecret() }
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
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .addInterceptor(HeadersInterceptor())
        .addInterceptor(interceptor)
        .addInterceptor(oauth2Interceptor)
        .build()

    /**
     * Retrofit rejects a base URL whose path does not end in "/", so the server setting and
     * Config.issuerServer() must end with one.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(setting("server") { Config.issuerServer() })
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .build()
    }

    val gpApi: IssuerGpApi by lazy {
        retrofit.create(IssuerGpApi::class.java)
    }

}
