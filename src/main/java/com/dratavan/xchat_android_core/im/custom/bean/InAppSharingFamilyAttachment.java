package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * In-app sharing of a family (22/222).
 */
public class InAppSharingFamilyAttachment extends CustomAttachment {

    public InAppSharingFamilyAttachment() {
        super(22, 222);
    }
}
