package com.dratavan.xchat_android_core.nameplate.event;

import com.dratavan.xchat_android_core.im.custom.bean.NameplateAttachment;

/** Posted when a nameplate notice (the plates the user was given) arrives. */
public class NameplateEvent {
    private final NameplateAttachment attachment;

    public NameplateEvent(NameplateAttachment attachment) {
        this.attachment = attachment;
    }

    public NameplateAttachment getAttachment() {
        return attachment;
    }
}
