package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * The room's leave mode was switched (43/431).
 */
public class LeaveModeAttachment extends CustomAttachment {

    public LeaveModeAttachment() {
        super(43, 431);
    }
}
