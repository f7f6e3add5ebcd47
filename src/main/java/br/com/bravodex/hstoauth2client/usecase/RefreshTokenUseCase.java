/*
 * Trades the stored refresh token for a new token pair: run posts grant_type=refresh_token with
 * the stored refresh token to the token URL under HTTP Basic client credentials. On a 2xx reply it
 * replaces the stored token with one whose expiry times are absolute.
 */
package br.com.bravodex.hstoauth2client.usecase;

import br.com.bravodex.hstoauth2client.core.logger.LoggerManager;
import br.com.bravodex.hstoauth2client.data.model.Token;
import br.com.bravodex.hstoauth2client.data.model.schema.RefreshTokenRequestSchema;
import br.com.bravodex.hstoauth2client.data.model.schema.RefreshTokenResponseSchema;
import br.com.bravodex.hstoauth2client.data.storage.TokenStorageProvider;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

public class RefreshTokenUseCase {
    private final OkHttpClient httpClient;
    private final Gson gson = new Gson();
    private final TokenStorageProvider tokenStorage;

    public static final String GRANT_TYPE = "grant_type";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";
    public static final String AUTHORIZATION = "Authorization";
    private static final String logTag = RefreshTokenUseCase.class.getName();

    public RefreshTokenUseCase(final OkHttpClient httpClient, final TokenStorageProvider tokenStorage) {
        this.httpClient = httpClient;
        this.tokenStorage = tokenStorage;
    }

    /**
     * Returns false with no request when storage is empty, false on a non-2xx reply or an
     * IOException, and true only after the new token is stored; other failures propagate once the
     * response is closed.
     */
    @SuppressWarnings("all")
    public boolean run(final String tokenUrl, final RefreshTokenRequestSchema refreshTokenRequest) {
        final Token token = tokenStorage.getLastToken();
        if (token == null) return false;

        final FormBody parameters = new FormBody.Builder()
                .add(GRANT_TYPE, GRANT_TYPE_REFRESH_TOKEN)
                .add(REFRESH_TOKEN, tokenStorage.getLastToken().getRefreshToken())
                .build();

        final Request request = new Request.Builder()
                .url(tokenUrl)
                .header(AUTHORIZATION, Credentials.basic(refreshTokenRequest.getClientId(), refreshTokenRequest.getClientSecret()))
                .post(parameters)
                .build();
        try {
            // Blocks the calling thread until the reply arrives or an IOException is thrown.
            Response response = httpClient.newCall(request).execute();
            boolean updated = false;
            try {
                if (response.isSuccessful()) {
                    // now is taken before the body is parsed, so expiry counts from when the reply
                    // arrived.
                    final long now = System.currentTimeMillis();
                    RefreshTokenResponseSchema responseSchema = gson.fromJson(response.body().string(), RefreshTokenResponseSchema.class);
                    final Token newToken = new Token();
                    newToken.setAccessToken(responseSchema.getAccessToken());
                    newToken.setRefreshToken(responseSchema.getRefreshToken());
                    // Seconds times 1000L are added to now: 600 s at now 2,000,000 gives 2,600,000
                    // ms.
                    newToken.setExpireTime(responseSchema.getExpiresIn() * 1000L + now);
                    newToken.setRefreshExpireTime(now + responseSchema.getRefreshExpiresIn() * 1000L);

                    // The new pair replaces the old one only after every field is set, so a parse
                    // failure keeps the old token.
                    tokenStorage.updateLastToken(newToken);
                    updated = true;
                } else {
                    LoggerManager.getInstance().getLogger().i(logTag,"Unable to get token. Received " + response.code() + " status code.");
                }
            } catch (Throwable e) {
                // On any failure the response is closed, a failure from close is kept as
                // suppressed, and the original is rethrown.
                try {
                    response.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
                throw e;
            }
            // The success and non-2xx paths both reach here, so the response is closed once, and
            // updated tells the caller which path ran.
            response.close();
            return updated;
        } catch (IOException e) {
            LoggerManager.getInstance().getLogger().e(logTag,"Unable to get token", e);
            return false;
        }

    }
}
