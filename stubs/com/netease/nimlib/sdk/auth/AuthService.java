// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.AbortableFuture;

public class AuthService {
    /** Fails with 302 for an empty account or a token other than the one set in Cloud.tokens; observers get LOGINED. */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return Cloud.get().login(info);
    }

    public void logout() {
        Cloud.get().logout();
    }

    public int getKickedClientType() {
        return Cloud.get().kickedClientType;
    }
}
