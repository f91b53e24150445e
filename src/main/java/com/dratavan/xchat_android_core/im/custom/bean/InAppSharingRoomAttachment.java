package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * In-app sharing of a room (22/221).
 */
public class InAppSharingRoomAttachment extends CustomAttachment {

    public InAppSharingRoomAttachment() {
        super(22, 221);
    }
}
