/*
 * Wraps a single avatar string so it can travel in a Parcel, with the one-field writeToParcel and
 * constructor kept in step. The empty constructor and setAvatar let code build entries by hand,
 * including ones left without an avatar.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One avatar of a ranking card; an entry without avatar fills an empty slot.
 */
public class FunRoomRankInfo implements Parcelable {
    private String avatar;

    public FunRoomRankInfo() {
    }

    /**
     * Reads the only field; a null avatar written by writeString comes back as null.
     */
    protected FunRoomRankInfo(Parcel in) {
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FunRoomRankInfo> CREATOR = new Creator<FunRoomRankInfo>() {
        @Override
        public FunRoomRankInfo createFromParcel(Parcel in) {
            return new FunRoomRankInfo(in);
        }

        @Override
        public FunRoomRankInfo[] newArray(int size) {
            return new FunRoomRankInfo[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
