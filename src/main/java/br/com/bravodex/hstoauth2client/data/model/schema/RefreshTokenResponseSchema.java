package br.com.bravodex.hstoauth2client.data.model.schema;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * Token endpoint answer (OAuth2 JSON); the lifetimes are in seconds.
 */
@Getter
public class RefreshTokenResponseSchema {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expires_in")
    private long expiresIn;
    @SerializedName("refresh_expires_in")
    private long refreshExpiresIn;
}
