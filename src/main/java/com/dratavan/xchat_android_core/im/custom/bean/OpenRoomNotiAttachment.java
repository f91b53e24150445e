package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * "A user you follow has opened a room" (first 6); the recent list shows a fixed text for it.
 */
public class OpenRoomNotiAttachment extends CustomAttachment {

    public OpenRoomNotiAttachment(int first, int second) {
        super(first, second);
    }
}
