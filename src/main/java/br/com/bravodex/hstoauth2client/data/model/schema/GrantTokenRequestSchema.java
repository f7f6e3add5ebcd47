/*
 * Immutable holder of the password-grant credentials, built positionally in field order with a
 * getter for each.
 */
package br.com.bravodex.hstoauth2client.data.model.schema;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class GrantTokenRequestSchema {
    private final String username;
    private final String password;
    private final String scope;
    private final String clientId;
    private final String clientSecret;
}
