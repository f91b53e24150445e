package com.dratavan.xchat_android_core.room.giftvalue;

import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

import io.reactivex.y;

public interface IGiftValueModel {
    /**
     * True opens gift values for the current room, false closes them.
     */
    y<String> openGiftValue(boolean open);
    // 上麦
    y<String> upMic(long uid, int pos);
    // 下麦
    y<String> downMic(int pos, String account);
    // 跳麦
    y<String> jumpMic(long uid, int newPos, int oldPos);
    // 获取所有麦位礼物值
    y<RoomGiftValue> getAll();
    // 清除单个礼物值
    y<RoomGiftValue> clearSingleMicValue(long uid);

    /**
     * Newest applied server currentTime, used to reject stale snapshots.
     */
    long getCurrentTimeVersion();

    void setCurrentTimeVersion(long currentTimeVersion);

}
