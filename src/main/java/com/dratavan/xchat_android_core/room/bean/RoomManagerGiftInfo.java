/*
 * Carries one gift's report data (id, received count, light-up and time-limit flags, name and
 * picture) and implements Android's Parcelable so it can pass through a Parcel. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR is what the framework uses to rebuild instances and arrays from a Parcel.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房间堂主礼物上报bean
 */
public class RoomManagerGiftInfo implements Parcelable {

    private long giftId;
    private int reciveCount;
    private boolean isLightUp;
    private boolean isTimeLimit;
    private String giftName;
    private String picUrl;

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public int getReciveCount() {
        return reciveCount;
    }

    public void setReciveCount(int reciveCount) {
        this.reciveCount = reciveCount;
    }

    public boolean isLightUp() {
        return isLightUp;
    }

    public void setLightUp(boolean lightUp) {
        isLightUp = lightUp;
    }

    public boolean isTimeLimit() {
        return isTimeLimit;
    }

    public void setTimeLimit(boolean timeLimit) {
        isTimeLimit = timeLimit;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly. A new
        // field has to go in at the same position in both, or every later value is read into the
        // wrong field.
        dest.writeLong(this.giftId);
        dest.writeInt(this.reciveCount);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isLightUp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTimeLimit ? (byte) 1 : (byte) 0);
        dest.writeString(this.giftName);
        dest.writeString(this.picUrl);
    }

    public RoomManagerGiftInfo() {
    }

    /**
     * Reads in the order writeToParcel wrote, and any nonzero byte counts as true. giftName and
     * picUrl come back null if they were null when written.
     */
    protected RoomManagerGiftInfo(Parcel in) {
        this.giftId = in.readLong();
        this.reciveCount = in.readInt();
        this.isLightUp = in.readByte() != 0;
        this.isTimeLimit = in.readByte() != 0;
        this.giftName = in.readString();
        this.picUrl = in.readString();
    }

    /**
     * The framework finds this public static field by name to recreate objects. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<RoomManagerGiftInfo> CREATOR = new Creator<RoomManagerGiftInfo>() {
        @Override
        public RoomManagerGiftInfo createFromParcel(Parcel source) {
            return new RoomManagerGiftInfo(source);
        }

        @Override
        public RoomManagerGiftInfo[] newArray(int size) {
            return new RoomManagerGiftInfo[size];
        }
    };
}
