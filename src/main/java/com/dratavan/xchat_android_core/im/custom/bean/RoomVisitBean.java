/*
 * A visitor record (user id, number, nick, avatar, gender, level and visit time) that is
 * Parcelable, so it can be passed through Android Bundles and Intents. The Parcel constructor and
 * writeToParcel must handle the fields in the same order, because a Parcel stores no field names.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratavan.xchat_android_core.level.UserLevelVo;

public class RoomVisitBean implements Parcelable {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private UserLevelVo userLevelVo;
    private long visitedTime;

    public RoomVisitBean() {
    }


    /**
     * Reads in exactly the order writeToParcel writes: two longs, two strings, an int, the level
     * object, then a long. A new field must be added at the same position in both places.
     */
    protected RoomVisitBean(Parcel in) {
        uid = in.readLong();
        erbanNo = in.readLong();
        nick = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        // The UserLevelVo class loader is passed so the nested Parcelable can be rebuilt. A null
        // level written by writeParcelable reads back as null.
        userLevelVo = in.readParcelable(UserLevelVo.class.getClassLoader());
        visitedTime = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<RoomVisitBean> CREATOR = new Creator<RoomVisitBean>() {
        @Override
        public RoomVisitBean createFromParcel(Parcel in) {
            return new RoomVisitBean(in);
        }

        @Override
        public RoomVisitBean[] newArray(int size) {
            return new RoomVisitBean[size];
        }
    };

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    public long getVisitedTime() {
        return visitedTime;
    }

    public void setVisitedTime(long visitedTime) {
        this.visitedTime = visitedTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(erbanNo);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeParcelable(userLevelVo, flags);
        dest.writeLong(visitedTime);
    }
}
