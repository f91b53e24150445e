package com.dratavan.xchat_android_core.redPacket.bean;

import java.io.Serializable;

/**
 * One red packet the current user sent, as a row of the sent-record list: its kind, the gold it
 * held, how many of its packets were taken and its state.
 */
public class SendRecordListBean implements Serializable {

    private String redPacketId;
    private String typeName;
    private long originAmount;
    private int count;
    private int receiveCount;
    private String status;
    private long createTime;

    public String getRedPacketId() {
        return redPacketId;
    }

    public String getTypeName() {
        return typeName;
    }

    public long getOriginAmount() {
        return originAmount;
    }

    public int getCount() {
        return count;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public String getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }
}
