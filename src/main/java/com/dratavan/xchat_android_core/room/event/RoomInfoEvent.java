package com.dratavan.xchat_android_core.room.event;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;

/**
 * Posted on the EventBus when a room's info has been loaded from the server; type is the
 * requester's own tag.
 */
public class RoomInfoEvent {
    private final int type;
    private final RoomInfo roomInfo;

    public RoomInfoEvent(int type, RoomInfo roomInfo) {
        this.type = type;
        this.roomInfo = roomInfo;
    }

    public int getType() {
        return type;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }
}
