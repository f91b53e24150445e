package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local store of users' profiles, keyed by uid. Realm's native store doesn't load here, so
 * the profiles are kept for the life of the process.
 */
public class UserDbModel implements IUserDbModel {
    private static final UserDbModel INSTANCE = new UserDbModel();

    private final Map<Long, UserInfo> users = new ConcurrentHashMap<>();

    public static UserDbModel get() {
        return INSTANCE;
    }

    @Override
    public void saveDetailUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUid() > 0) {
            users.put(userInfo.getUid(), userInfo);
        }
    }

    @Override
    public UserInfo queryDetailUserInfo(long uid) {
        return users.get(uid);
    }
}
