package com.dratavan.xchat_android_core.room.giftvalue.bean;

import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;

/**
 * A change of the mic gift values carried by a room message (a gift's answer holds the values
 * after it).
 */
public class GiftValueCommonUpdate {
    private RoomGiftValue roomGiftValue;

    public RoomGiftValue getRoomGiftValue() {
        return roomGiftValue;
    }

    /** The values a received gift carries; null for no gift. */
    public static GiftValueCommonUpdate transformGift(GiftReceiveInfo giftReceiveInfo) {
        if (giftReceiveInfo == null) {
            return null;
        }
        RoomGiftValue value = new RoomGiftValue();
        value.setCurrentTime(giftReceiveInfo.getCurrentTime());
        value.setGiftValueVos(giftReceiveInfo.getGiftValueVos());
        GiftValueCommonUpdate update = new GiftValueCommonUpdate();
        update.roomGiftValue = value;
        return update;
    }
}
