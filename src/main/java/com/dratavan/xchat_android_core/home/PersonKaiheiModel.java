/*
 * Serializable holder for a user's open room entry: a text line, the room uid, the user's erbanNo,
 * the user's profile and the online count. Beyond the empty constructor it has one that rebuilds
 * the fields from an Android Parcel.
 */
package com.dratavan.xchat_android_core.home;

import android.os.Parcel;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.io.Serializable;

public class PersonKaiheiModel implements Serializable {

    /**
     * text : 开啊啦啦啦啦
     * roomUid : 12345678
     * erbanNo : 1000
     * userGeneralVo : {"gender":1,"erbanNo":1000,"experLevel":0,"nick":"test","avatar":""}
     * onlineNum : 0
     */

    private String text;
    private long roomUid;
    private long erbanNo;
    /**
     * Serializing this object requires that this UserInfo be serializable or null.
     */
    private UserInfo userGeneralVo;
    private int onlineNum;

    /**
     * Leaves every field at its default: null text and profile, and zero for the numbers.
     */
    public PersonKaiheiModel() {
    }

    /**
     * Reads the fields in a fixed order (text, roomUid, erbanNo, userGeneralVo, onlineNum), so
     * whatever wrote the parcel must use the same order and types or the values shift. The
     * UserInfo class loader lets the framework create the nested parcelable.
     */
    protected PersonKaiheiModel(Parcel in) {
        text = in.readString();
        roomUid = in.readLong();
        erbanNo = in.readLong();
        userGeneralVo = in.readParcelable(UserInfo.class.getClassLoader());
        onlineNum = in.readInt();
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

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public UserInfo getUserGeneralVo() {
        return userGeneralVo;
    }

    public void setUserGeneralVo(UserInfo userGeneralVo) {
        this.userGeneralVo = userGeneralVo;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }
}
