package br.com.bravodex.hstoauth2client.data.model;

import lombok.Data;

/**
 * An access/refresh token pair; the expire times are absolute epoch milliseconds.
 */
@Data
public class Token {
    private String accessToken;
    private String refreshToken;
    private long expireTime;
    private long refreshExpireTime;
}
