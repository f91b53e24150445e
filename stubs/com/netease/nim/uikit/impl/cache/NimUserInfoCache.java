// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.List;

/** Reads through to the IM SDK's user store, which is local in the stand-in. */
public class NimUserInfoCache {
    private static final NimUserInfoCache instance = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    public NimUserInfo getUserInfo(String account) {
        return account == null ? null : NIMClient.getService(UserService.class).getUserInfo(account);
    }

    /** Fetches the user; an unknown account fails with 404. */
    public void getUserInfoFromRemote(final String account, final RequestCallback<NimUserInfo> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int code, List<NimUserInfo> users, Throwable exception) {
                        if (callback == null) {
                            return;
                        }
                        if (exception != null) {
                            callback.onException(exception);
                        } else if (code != ResponseCode.RES_SUCCESS) {
                            callback.onFailed(code);
                        } else if (users == null || users.isEmpty()) {
                            callback.onFailed(ResponseCode.RES_ENONEXIST);
                        } else {
                            callback.onSuccess(users.get(0));
                        }
                    }
                });
    }
}
