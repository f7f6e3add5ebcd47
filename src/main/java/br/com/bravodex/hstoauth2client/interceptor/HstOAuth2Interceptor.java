/*
 * OkHttp interceptor that asks ProvideTokenUseCase for a token on every request and adds it as a
 * Bearer Authorization header. The constructor wires one OkHttpClient and one TokenStorageProvider
 * into both the grant and refresh use cases, so they share the last token.
 */
package br.com.bravodex.hstoauth2client.interceptor;

import java.io.IOException;

import br.com.bravodex.hstoauth2client.data.model.Token;
import br.com.bravodex.hstoauth2client.data.storage.TokenStorageProvider;
import br.com.bravodex.hstoauth2client.usecase.GrantTokenUseCase;
import br.com.bravodex.hstoauth2client.usecase.ProvideTokenUseCase;
import br.com.bravodex.hstoauth2client.usecase.RefreshTokenUseCase;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds a Bearer access token, obtained through ProvideTokenUseCase, to each request.
 */
public class HstOAuth2Interceptor implements Interceptor {
    private final HstOAuth2InterceptorSettings settings;
    private final ProvideTokenUseCase provideTokenUseCase;

    public HstOAuth2Interceptor(HstOAuth2InterceptorSettings settings) {
        this.settings = settings;
        // This is a fresh client with no interceptors, so token calls do not pass back through
        // this interceptor.
        OkHttpClient httpClient = new OkHttpClient();
        TokenStorageProvider storage = new TokenStorageProvider();
        provideTokenUseCase = new ProvideTokenUseCase(new GrantTokenUseCase(httpClient, storage),
                new RefreshTokenUseCase(httpClient, storage), storage);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Runs on each request's own thread, passing all six settings every time, so any grant or
        // refresh work delays that request.
        Token token = provideTokenUseCase.run(settings.getTokenUrl(), settings.getUsername(), settings.getPassword(),
                settings.getScope(), settings.getClientId(), settings.getClientSecret());
        Request request = chain.request();
        // With no token, the request goes on unchanged and carries no Authorization header.
        if (token != null) {
            // header() replaces any Authorization header the caller had set.
            request = request.newBuilder().header("Authorization", "Bearer " + token.getAccessToken()).build();
        }
        return chain.proceed(request);
    }
}
