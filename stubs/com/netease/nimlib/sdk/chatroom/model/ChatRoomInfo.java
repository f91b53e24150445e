// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomInfo implements Serializable {
    private final String roomId;
    private final String name;
    private final String creator;
    private final int onlineUserCount;
    private final boolean valid;

    public ChatRoomInfo(String roomId, String name, String creator, int onlineUserCount, boolean valid) {
        this.roomId = roomId;
        this.name = name;
        this.creator = creator;
        this.onlineUserCount = onlineUserCount;
        this.valid = valid;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public String getCreator() {
        return creator;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public boolean isValid() {
        return valid;
    }
}
