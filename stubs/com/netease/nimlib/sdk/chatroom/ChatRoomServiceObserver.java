// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;

public class ChatRoomServiceObserver {
    /** Messages of the rooms the signed-in account is in: other members' messages and all notifications. */
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        Cloud.get().observe("room.msg", observer, register);
    }

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        Cloud.get().observe("room.status", observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        Cloud.get().observe("room.kick", observer, register);
    }
}
