package com.dratavan.xchat_android_core.redPacket.bean;

/**
 * The current user's invite rewards: the red-packet balance that can be withdrawn and the number
 * of users invited.
 */
public class RedPacketInfo {

    private double packetNum;
    private int inviteNum;

    public double getPacketNum() {
        return packetNum;
    }

    public int getInviteNum() {
        return inviteNum;
    }
}
