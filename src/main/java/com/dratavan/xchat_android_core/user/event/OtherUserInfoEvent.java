package com.dratavan.xchat_android_core.user.event;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

/** A user's profile arrived from the server. */
public class OtherUserInfoEvent {
    private final UserInfo data;

    public OtherUserInfoEvent(UserInfo data) {
        this.data = data;
    }

    public UserInfo getData() {
        return data;
    }
}
