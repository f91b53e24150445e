/*
 * Holds one room cell for passing between screens as a Parcel. writeToParcel and the Parcel
 * constructor mirror each other field by field, and CREATOR rebuilds instances from that stream.
 * The public empty constructor yields a cell with null strings, zero counts and attention false.
 * setAttention is the one setter, so the follow state can change on an instance after it is built.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room cell of the fun lists (`home/fun/*`): the room (uid = owner's uid, cover, title, tag,
 * online count), its owner (nick, userAvatar) and whether the viewer follows it. An empty one is
 * a placeholder cell.
 */
public class FunRoomInfo implements Parcelable {
    private long uid;
    private String title;
    private String avatar;
    private String roomTag;
    private int onlineNum;
    private String nick;
    private String userAvatar;
    private boolean attention;

    public FunRoomInfo() {
    }

    /**
     * Order must match writeToParcel: long, three strings, int, two strings, then the follow flag
     * as one byte.
     */
    protected FunRoomInfo(Parcel in) {
        uid = in.readLong();
        title = in.readString();
        avatar = in.readString();
        roomTag = in.readString();
        onlineNum = in.readInt();
        nick = in.readString();
        userAvatar = in.readString();
        // Any non-zero byte reads as following. writeToParcel only writes 1 or 0, so a true flag
        // comes back as 1 != 0, which is true.
        attention = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(title);
        dest.writeString(avatar);
        dest.writeString(roomTag);
        dest.writeInt(onlineNum);
        dest.writeString(nick);
        dest.writeString(userAvatar);
        dest.writeByte((byte) (attention ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FunRoomInfo> CREATOR = new Creator<FunRoomInfo>() {
        @Override
        public FunRoomInfo createFromParcel(Parcel in) {
            return new FunRoomInfo(in);
        }

        @Override
        public FunRoomInfo[] newArray(int size) {
            return new FunRoomInfo[size];
        }
    };

    public long getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public String getNick() {
        return nick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public boolean isAttention() {
        return attention;
    }

    /**
     * Changes only this instance's flag; a copy rebuilt earlier from a Parcel keeps its old value.
     */
    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
