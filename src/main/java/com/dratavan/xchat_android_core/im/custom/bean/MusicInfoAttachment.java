package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * A shared-music notice of a room (first 27); the app shows no content of its own for it.
 */
public class MusicInfoAttachment extends CustomAttachment {

    public MusicInfoAttachment(int first, int second) {
        super(first, second);
    }
}
