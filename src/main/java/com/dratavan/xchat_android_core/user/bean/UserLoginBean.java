/*
 * Stores a logged-in user's id, avatar, nick and token fields in Realm, keyed by uid, and converts
 * to and from AccountInfo. The four-argument constructor copies the token fields out of an
 * AccountInfo, and getAccountInfo builds a fresh AccountInfo from them.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.auth.entity.AccountInfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

public class UserLoginBean extends RealmObject implements Serializable{
    @PrimaryKey
    @Getter
    @Setter
    private long uid;               //user id;
    @Getter
    @Setter
    private String avatar;          //user avatar;
    @Getter
    @Setter
    private String nick;            //user nick;
    /**
     * These token fields have no accessors here and are reached only through the constructor and
     * getAccountInfo.
     */
    private String access_token;
    private String netEaseToken;
    private String refresh_token;
    private String token_type;
    private String expires_in;
    private String scope;
    private String jti;

    public UserLoginBean() {

    }

    /**
     * bean must not be null, since its getters are called directly; uid, avatar and nick come from
     * the arguments, not from bean.
     */
    public UserLoginBean(long uid, String avatar, String nick, AccountInfo bean) {
        this.uid = uid;
        this.avatar = avatar;
        this.nick = nick;
        this.access_token    = bean.getAccess_token();
        this.netEaseToken    = bean.getNetEaseToken();
        this.refresh_token   = bean.getRefresh_token();
        this.token_type      = bean.getToken_type();
        this.expires_in      = bean.getExpires_in();
        this.scope           = bean.getScope();
        this.jti             = bean.getJti();
    }

    /**
     * Returns a new AccountInfo on each call, filled with uid and the seven token fields; avatar
     * and nick are not carried over, so they must be read from this object's own getters.
     */
    public AccountInfo getAccountInfo(){
        AccountInfo bean = new AccountInfo();
        bean.setUid(uid);
        bean.setAccess_token(access_token);
        bean.setNetEaseToken(netEaseToken);
        bean.setToken_type(token_type);
        bean.setRefresh_token(refresh_token);
        bean.setExpires_in(expires_in);
        bean.setScope(scope);
        bean.setJti(jti);
        return bean;
    }
}
