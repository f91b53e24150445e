package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * In-app sharing of a voice (22/224).
 */
public class InAppSharingVoiceAttachment extends CustomAttachment {

    public InAppSharingVoiceAttachment() {
        super(22, 224);
    }
}
