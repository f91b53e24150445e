package com.dratavan.xchat_android_core.user.event;

/** Asks for the unread likes (type 1) or @-mentions (type 2) to be counted again. */
public class CommentUnReadCountEvent {
    private int unReadType;

    public int getUnReadType() {
        return unReadType;
    }

    public CommentUnReadCountEvent setUnReadType(int unReadType) {
        this.unReadType = unReadType;
        return this;
    }
}
