package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * A gift out of a room treasure box (26/265).
 */
public class RoomBoxGiftAttachment extends CustomAttachment {

    public RoomBoxGiftAttachment(int first, int second) {
        super(first, second);
    }
}
