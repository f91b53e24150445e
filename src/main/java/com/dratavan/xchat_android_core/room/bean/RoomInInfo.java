package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV3;

import java.util.List;

import lombok.Data;

/**
 * Answer of entering a room on the server: the favourite flag, the red packets waiting in the room
 * and the avatars of the room's top contributors.
 */
@Data
public class RoomInInfo {
    private boolean favor;
    private List<RedPacketInfoV3> redPacketList;
    private List<String> miniRank;
}
