package com.dratavan.xchat_android_core.bean;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;

/**
 * One mic seat of the current room: its state and the member sitting on it (null when free),
 * with the seated member's gender and the gift value shown on the seat.
 */
public class RoomQueueInfo {
    public RoomMicInfo mRoomMicInfo;
    public ChatRoomMember mChatRoomMember;
    public int gender;
    public GiftValueData giftValueData;

    public RoomQueueInfo(RoomMicInfo roomMicInfo, ChatRoomMember chatRoomMember) {
        this.mRoomMicInfo = roomMicInfo;
        this.mChatRoomMember = chatRoomMember;
    }
}
