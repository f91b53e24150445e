package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * A counter update of the works (FC) messages (first 39).
 */
public class FCMsgCounterAttachment extends CustomAttachment {

    public FCMsgCounterAttachment() {
        super(39, 391);
    }
}
