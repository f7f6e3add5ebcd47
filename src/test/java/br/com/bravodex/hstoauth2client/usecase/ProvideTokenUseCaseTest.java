/*
 * Tests ProvideTokenUseCase against a local issuer server. A stored token whose access time has
 * passed but whose refresh time has not must come back with a new access token and be stored.
 * While it stays valid, the same object is handed out again. passwordGrant first gets a real
 * refresh token from the server, so the refresh has one the server knows.
 */
package br.com.bravodex.hstoauth2client.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.bravodex.hstoauth2client.data.model.Token;
import br.com.bravodex.hstoauth2client.data.storage.TokenStorageProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import issuerserver.IssuerServer;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The token the OAuth2 client hands out, against the stand-in token endpoint. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProvideTokenUseCaseTest {

    @Test
    public void expiredTokenIsRefreshedThenKept() throws Exception {
        IssuerServer issuer = IssuerServer.shared();
        OkHttpClient http = new OkHttpClient();
        Token expired = new Token();
        expired.setAccessToken("old");
        // Only the refresh token has to be real; the access token value is just a marker to
        // compare the result against.
        expired.setRefreshToken(passwordGrant(http, issuer).get("refresh_token").getAsString());
        // Access expiry one millisecond in the past, refresh expiry a minute ahead: expired for
        // access, still refreshable.
        expired.setExpireTime(System.currentTimeMillis() - 1);
        expired.setRefreshExpireTime(System.currentTimeMillis() + 60_000);
        TokenStorageProvider storage = new TokenStorageProvider();
        storage.updateLastToken(expired);
        ProvideTokenUseCase useCase = new ProvideTokenUseCase(new GrantTokenUseCase(http, storage),
                new RefreshTokenUseCase(http, storage), storage);

        Token refreshed = useCase.run(issuer.tokenUrl(), "issuersdk", "secret", "issuersdk", "issuersdk", "client-secret");
        assertNotEquals("old", refreshed.getAccessToken());
        assertTrue(refreshed.getExpireTime() > System.currentTimeMillis());
        // assertSame shows that the object returned is the very one kept in storage.
        assertSame(refreshed, storage.getLastToken());

        // Still valid, so it is handed out again without a call.
        assertSame(refreshed, useCase.run(issuer.tokenUrl(), "issuersdk", "secret", "issuersdk", "issuersdk",
                "client-secret"));
        // The server took the old refresh token back, so refreshing with it again is refused.
        storage.updateLastToken(expired);
        // RefreshTokenUseCase.run reports the refusal as a false result rather than an exception.
        assertEquals(false, new RefreshTokenUseCase(http, storage).run(issuer.tokenUrl(),
                new br.com.bravodex.hstoauth2client.data.model.schema.RefreshTokenRequestSchema("issuersdk", "client-secret")));
    }

    private static JsonObject passwordGrant(OkHttpClient http, IssuerServer issuer) throws Exception {
        Request request = new Request.Builder().url(issuer.tokenUrl())
                .header("Authorization", Credentials.basic("issuersdk", "client-secret"))
                .post(new FormBody.Builder().add("grant_type", "password").add("username", "issuersdk")
                        .add("password", "secret").build())
                .build();
        // try-with-resources closes the response once the body has been read and parsed as a JSON
        // object.
        try (Response response = http.newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }
}
