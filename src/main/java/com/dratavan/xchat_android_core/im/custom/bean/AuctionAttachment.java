package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * An auction notice of a room (first 1); the app shows no content of its own for it.
 */
public class AuctionAttachment extends CustomAttachment {

    public AuctionAttachment(int first, int second) {
        super(first, second);
    }
}
