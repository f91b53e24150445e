package com.mellador.siyu.circle.event;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * A top-level comment was sent on the moment of user.
 */
public class CommentSentEvent {

    private UserInfo user;

    public CommentSentEvent setUser(UserInfo user) {
        this.user = user;
        return this;
    }
}
