package com.dratavan.cutesound.ui.im;

/** The number of unread messages in the recent conversations changed. */
public class UnreadCountChangeEvent {
    private final int unreadCount;

    public UnreadCountChangeEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
