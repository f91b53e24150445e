package com.dratavan.xchat_android_core;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

/** The current user's uid and the owner of the room the user is in. */
public class UserUtils {

    public static long getUserUid() {
        return AuthModel.get().getCurrentUid();
    }

    /** 0 when the user is in no room. */
    public static long getCurrentRoomUid() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return roomInfo == null ? 0 : roomInfo.getUid();
    }
}
