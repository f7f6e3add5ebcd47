/*
 * Immutable holder of the client id and secret, built positionally with getters.
 */
package br.com.bravodex.hstoauth2client.data.model.schema;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class RefreshTokenRequestSchema {
    private final String clientId;
    private final String clientSecret;
}
