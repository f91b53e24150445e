/*
 * Pairs a gift-package attachment with an int event code. setData sets both and returns this, so
 * an event can be created and filled in one expression.
 */
package com.dratavan.xchat_android_core.giftpackage;

import com.dratavan.xchat_android_core.im.custom.bean.GiftPackageAttachment;

public class GiftPackageEvent {
    private GiftPackageAttachment attachment;
    private int event;

    public GiftPackageEvent setData(GiftPackageAttachment attachment, int event) {
        this.attachment = attachment;
        this.event = event;
        return this;
    }

    public int getEvent() {
        return event;
    }

    public GiftPackageAttachment getAttachment() {
        return attachment;
    }
}
