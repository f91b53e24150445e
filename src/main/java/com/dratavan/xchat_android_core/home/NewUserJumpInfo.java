package com.dratavan.xchat_android_core.home;

import java.io.Serializable;

/**
 * The room a new user is sent to after sign-up (`/guild/promote/skip`): uid is the room owner's,
 * 0 when there is none.
 */
public class NewUserJumpInfo implements Serializable {
    private long uid;

    public long getUid() {
        return uid;
    }
}
