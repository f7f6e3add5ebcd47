package br.com.bravodex.hstoauth2client.interceptor

/**
 * Where and as whom [HstOAuth2Interceptor] asks the token endpoint for tokens.
 */
data class HstOAuth2InterceptorSettings(
    val tokenUrl: String,
    val username: String,
    val scope: String,
    val password: String,
    val clientId: String,
    val clientSecret: String
)
