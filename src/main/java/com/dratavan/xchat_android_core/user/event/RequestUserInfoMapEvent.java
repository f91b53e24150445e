package com.dratavan.xchat_android_core.user.event;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.LinkedHashMap;

/** The profiles asked for by uid, when none had to be fetched. */
public class RequestUserInfoMapEvent {
    private final LinkedHashMap<Long, UserInfo> userInfoMap;

    public RequestUserInfoMapEvent(LinkedHashMap<Long, UserInfo> userInfoMap) {
        this.userInfoMap = userInfoMap;
    }

    public LinkedHashMap<Long, UserInfo> getUserInfoMap() {
        return userInfoMap;
    }
}
