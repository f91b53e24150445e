/*
 * Holds one entry of the user's received red packet records: which packet, how much was received,
 * whether this share was the luckiest, when, and who sent it, with nickname and avatar.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

import java.io.Serializable;

/**
 * Serializable so that RedReceiveInfo, which keeps a list of these, can itself go through Java
 * serialization.
 */
public class ReceiveRecordListBean implements Serializable {


    private String redPacketId;
    private int receiveAmount;
    private boolean luckiest;
    private long createTime;
    /**
     * The sender is held as an int here, while RedPacketDetail keeps the sender uid as a long.
     */
    private int sender;
    private String senderNick;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public int getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(int receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public boolean isLuckiest() {
        return luckiest;
    }

    public void setLuckiest(boolean luckiest) {
        this.luckiest = luckiest;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }
}
