/*
 * Carries the data for a red packet message: sender info, packet id, room uid, and a type and
 * text.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.io.Serializable;

public class RedPacketInfoV3 implements Serializable {


    private int type;
    private String text;

    /**
     * Restores only redPacketId and roomUid from a Parcel, reading a string then a long; Parcel
     * reads are positional, so this order must match the order the values were written. type, text
     * and sender keep their defaults.
     */
    protected RedPacketInfoV3(Parcel in) {
        redPacketId = in.readString();
        roomUid = in.readLong();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public RedPacketInfoV3() {
    }


    public RedPacketInfoV3(UserInfo sender, String redPacketId) {
        this.sender = sender;
        this.redPacketId = redPacketId;
    }



    /**
     * Only sender and redPacketId carry explicit JSON names; type, text and roomUid use their
     * field names as keys under Gson's defaults.
     */
    @SerializedName("sender")
    private UserInfo sender;//红包发送人基本信息
    @SerializedName("redPacketId")
    private String redPacketId;//红包Id

    private long roomUid;//房间id


    public UserInfo getSender() {
        return sender;
    }

    public void setSender(UserInfo sender) {
        this.sender = sender;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

}
