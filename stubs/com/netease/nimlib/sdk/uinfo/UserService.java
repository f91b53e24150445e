// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.Call;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/** Users are the app server's users, else made at their first login (name = account) or by Cloud.putUser. */
public class UserService {
    public NimUserInfo getUserInfo(String account) {
        return Cloud.get().user(account);
    }

    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String a : accounts) {
            NimUserInfo u = getUserInfo(a);
            if (u != null) list.add(u);
        }
        return list;
    }

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return Call.ok(getUserInfoList(accounts));
    }
}
