package com.dratavan.xchat_android_core.auth.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * The signed-in account as /oauth/token returns it: the uid, the OAuth tokens and the token of
 * the IM login.
 */
@Data
public class AccountInfo implements Serializable {
    private long uid;
    private String access_token;
    private String netEaseToken;
    private String refresh_token;
    private String token_type;
    private String expires_in;
    private String scope;
    private String jti;
}
