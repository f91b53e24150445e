/*
 * Records a user's room, with its title and a permit flag, stored in Realm and passed between
 * Android components as a Parcelable.
 */
package com.dratavan.xchat_android_core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
public class UserInRoomInfo extends RealmObject implements Parcelable, Serializable {
    private long uid;
    private String title;
    /**
     * The primary key is roomId, not uid, so Realm holds at most one row per room id, whichever
     * user it names.
     */
    @PrimaryKey
    private long roomId;
    private int isPermitRoom;
    public static final Creator<UserInRoomInfo> CREATOR = new Creator<UserInRoomInfo>() {
        @Override
        public UserInRoomInfo createFromParcel(Parcel in) {
            return new UserInRoomInfo(in);
        }

        @Override
        public UserInRoomInfo[] newArray(int size) {
            return new UserInRoomInfo[size];
        }
    };
    public UserInRoomInfo() {

    }

    /**
     * Reads uid, title, roomId and isPermitRoom in the same order writeToParcel writes them; any
     * new field must be added at the same position in both methods.
     */
    protected UserInRoomInfo(Parcel in) {
        uid = in.readLong();
        title = in.readString();
        roomId = in.readLong();
        isPermitRoom = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(title);
        dest.writeLong(roomId);
        dest.writeInt(isPermitRoom);
    }
}
