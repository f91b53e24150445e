package com.dratavan.xchat_android_core.share.bean;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * The app's session types, as the friend picker returns them: 1 a person, 2 a team (group).
 */
public class SessionType {
    public static final int P2P = 1;
    public static final int TEAM = 2;

    public static SessionTypeEnum get(int type) {
        return type == TEAM ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
    }
}
