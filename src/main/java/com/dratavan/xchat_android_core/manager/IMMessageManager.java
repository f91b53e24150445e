package com.dratavan.xchat_android_core.manager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * The user's private messages as the IM service keeps them.
 */
public class IMMessageManager {

    private static final IMMessageManager INSTANCE = new IMMessageManager();

    public static IMMessageManager get() {
        return INSTANCE;
    }

    /** The number of unread private and team messages. */
    public int queryUnreadMsg() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }
}
