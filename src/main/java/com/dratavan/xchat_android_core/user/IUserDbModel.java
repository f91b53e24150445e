package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

/** The local store of users' profiles. */
public interface IUserDbModel {
    void saveDetailUserInfo(UserInfo userInfo);

    UserInfo queryDetailUserInfo(long uid);
}
