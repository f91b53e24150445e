package com.dratavan.xchat_android_core.redPacket.bean;

/**
 * A recent withdrawal of invite-reward money, as a line of the invite screen's ticker.
 */
public class RedDrawListInfo {

    private String nick;
    private int packetNum;

    public String getNick() {
        return nick;
    }

    public int getPacketNum() {
        return packetNum;
    }
}
