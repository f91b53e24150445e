package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * In-app sharing of a group (22/223).
 */
public class InAppSharingTeamAttachment extends CustomAttachment {

    public InAppSharingTeamAttachment() {
        super(22, 223);
    }
}
