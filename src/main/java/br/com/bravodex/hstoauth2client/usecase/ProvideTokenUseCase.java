/*
 * Returns a usable token in order of cost: the stored one while it is valid, then a refresh while
 * the refresh token is valid, then a new password grant, and each path reads the result back from
 * TokenStorageProvider.
 */
package br.com.bravodex.hstoauth2client.usecase;

import br.com.bravodex.hstoauth2client.data.model.Token;
import br.com.bravodex.hstoauth2client.data.model.schema.GrantTokenRequestSchema;
import br.com.bravodex.hstoauth2client.data.model.schema.RefreshTokenRequestSchema;
import br.com.bravodex.hstoauth2client.data.storage.TokenStorageProvider;

import lombok.AllArgsConstructor;

/**
 * Lombok generates a constructor taking the three fields in declaration order.
 */
@AllArgsConstructor
public class ProvideTokenUseCase {
    private final GrantTokenUseCase grantTokenUseCase;
    private final RefreshTokenUseCase refreshTokenUseCase;
    private final TokenStorageProvider tokenStorage;

    public Token run(final String tokenUrl, final String username, final String password, final String scope, final String clientId,
                     final String clientSecret) {
        final long now = System.currentTimeMillis();
        final Token token = tokenStorage.getLastToken();
        if (token != null) {
            // The comparison is strict, so a token whose expiry equals now counts as expired.
            if (token.getExpireTime() > now) {
                return token;
            }
            // Because of &&, the refresh call is made only while the refresh expiry is still
            // ahead.
            if (token.getRefreshExpireTime() > now &&
                    refreshTokenUseCase.run(tokenUrl, new RefreshTokenRequestSchema(clientId, clientSecret))) {
                return tokenStorage.getLastToken();
            }
        }
        // The grant's boolean result is ignored, so after a failed grant the method returns
        // whatever storage still holds: the earlier token or null.
        grantTokenUseCase.run(tokenUrl, new GrantTokenRequestSchema(username, password, scope, clientId, clientSecret));
        return tokenStorage.getLastToken();
    }
}
