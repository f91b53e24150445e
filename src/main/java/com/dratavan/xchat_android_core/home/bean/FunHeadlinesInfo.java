/*
 * Carries one headline between Android components as a Parcel. The Parcel constructor reads the
 * fields back in exactly the order writeToParcel wrote them, and CREATOR is the hook the platform
 * calls to rebuild an instance. There are no setters, so the values are fixed once the object is
 * built.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rolling headline (`headlines/list`, `home/fun/view`): type 4 PK, 5 red packet, 6 bought
 * headline; who it is about (nick, avatar), its text, and the room it happened in (roomUid, 0 for
 * none).
 */
public class FunHeadlinesInfo implements Parcelable {
    private int type;
    private String nick;
    private String avatar;
    private String content;
    private long roomUid;

    /**
     * Reads in write order: int, three strings, long. A field added or moved on one side must be
     * matched on the other, or every later value is read from the wrong offset.
     */
    protected FunHeadlinesInfo(Parcel in) {
        type = in.readInt();
        nick = in.readString();
        avatar = in.readString();
        content = in.readString();
        roomUid = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeLong(roomUid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FunHeadlinesInfo> CREATOR = new Creator<FunHeadlinesInfo>() {
        @Override
        public FunHeadlinesInfo createFromParcel(Parcel in) {
            return new FunHeadlinesInfo(in);
        }

        @Override
        public FunHeadlinesInfo[] newArray(int size) {
            return new FunHeadlinesInfo[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getRoomUid() {
        return roomUid;
    }
}
