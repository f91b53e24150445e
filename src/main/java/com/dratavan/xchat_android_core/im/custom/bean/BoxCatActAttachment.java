package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * The fortune-cat activity of a room: 441 started, 442 ended, 443 in progress.
 */
public class BoxCatActAttachment extends CustomAttachment {

    public BoxCatActAttachment(int second) {
        super(44, second);
    }
}
