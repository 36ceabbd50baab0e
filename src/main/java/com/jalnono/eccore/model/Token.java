/*
 * Carries the parsed OAuth2 token response as plain fields with getters and setters. Nothing here
 * records when the token arrived, so turning expiresIn into an expiry moment needs a receipt time
 * kept by the caller.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of oauth/token/ (client credentials or refresh): an OAuth2 bearer token pair.
 */
public class Token {

    @SerializedName("access_token")
    String accessToken;
    /**
     * In the client credentials grant, OAuth2 servers usually send no refresh token, so this can
     * be null.
     */
    @SerializedName("refresh_token")
    String refreshToken;
    @SerializedName("token_type")
    String tokenType;
    /**
     * Lifetime of the access token in seconds.
     */
    @SerializedName("expires_in")
    long expiresIn;

    public Token() {
    }

    public Token(String accessToken, String refreshToken, String tokenType, long expiresIn) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * Returns 0 when the response had no expires_in, because the field is a primitive long.
     */
    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
