/*
 * Describes one medal on a user's detail view as a serializable Gson model. Each field's JSON key
 * is pinned by @SerializedName, so renaming a field keeps the wire key unchanged. Instances are
 * built either by Gson through the no-argument constructor or directly with all seven values, and
 * expose plain getters and setters plus a toString for logging.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDetailMedalInfo implements Serializable {

    /**
     * The annotation values equal the field names, so renaming a field without updating its
     * annotation would still parse the same keys.
     */
    @SerializedName(value = "uid")
    private long uid;
    @SerializedName(value = "medalId")
    private int medalId;
    @SerializedName(value = "medalName")
    private String medalName;
    @SerializedName(value = "picUrl")
    private String picUrl;
    @SerializedName(value = "seq")
    private int seq;
    /**
     * The JSON key keeps the "is" prefix, while the accessors are named isLightUp and setLightUp.
     */
    @SerializedName(value = "isLightUp")
    private boolean isLightUp;
    /**
     * Kept as the string received; no date parsing happens in this class.
     */
    @SerializedName(value = "recvTime")
    private String recvTime;

    /**
     * Assigns every argument as given, with no checks, so null strings are stored as null.
     */
    public UserDetailMedalInfo(long uid, int medalId, String medalName, String picUrl, int seq, boolean isLightUp, String recvTime) {
        this.uid = uid;
        this.medalId = medalId;
        this.medalName = medalName;
        this.picUrl = picUrl;
        this.seq = seq;
        this.isLightUp = isLightUp;
        this.recvTime = recvTime;
    }

    /**
     * Lets Gson and callers create an empty instance and fill it through the setters.
     */
    public UserDetailMedalInfo() {
    }

    @Override
    public String toString() {
        return "UserDetailMedalInfo{" +
                "uid=" + uid +
                ", medalId=" + medalId +
                ", medalName='" + medalName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", seq=" + seq +
                ", isLightUp=" + isLightUp +
                ", recvTime='" + recvTime + '\'' +
                '}';
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getMedalId() {
        return medalId;
    }

    public void setMedalId(int medalId) {
        this.medalId = medalId;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public boolean isLightUp() {
        return isLightUp;
    }

    public void setLightUp(boolean lightUp) {
        isLightUp = lightUp;
    }

    public String getRecvTime() {
        return recvTime;
    }

    public void setRecvTime(String recvTime) {
        this.recvTime = recvTime;
    }
}
