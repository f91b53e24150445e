/*
 * Contract for the gift value network calls and the stored snapshot version. The mic and open
 * calls yield a String; fetch and clear yield a RoomGiftValue snapshot.
 */
package com.dratavan.xchat_android_core.room.giftvalue;

import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

import io.reactivex.Single;

public interface IGiftValueModel {
    Single<String> openGiftValue(boolean open);
    // 上麦
    Single<String> upMic(long uid, int pos);
    // 下麦
    Single<String> downMic(int pos, String account);
    // 跳麦
    Single<String> jumpMic(long uid, int newPos, int oldPos);
    // 获取所有麦位礼物值
    Single<RoomGiftValue> getAll();
    // 清除单个礼物值
    Single<RoomGiftValue> clearSingleMicValue(long uid);

    long getCurrentTimeVersion();

    void setCurrentTimeVersion(long currentTimeVersion);

}
