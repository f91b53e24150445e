/*
 * Parcelable holder for three ranking lists of strings that travel in a fixed order through
 * writeToParcel and the parcel constructor.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FunRoomRank implements Parcelable {
    private List<String> krypton;
    private List<String> vigour;
    private List<String> room;

    /**
     * Must read the lists in the order writeToParcel writes them (krypton, vigour, room); a list
     * written as null comes back as null.
     */
    protected FunRoomRank(Parcel in) {
        krypton = in.createStringArrayList();
        vigour = in.createStringArrayList();
        room = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(krypton);
        dest.writeStringList(vigour);
        dest.writeStringList(room);
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<FunRoomRank> CREATOR = new Creator<FunRoomRank>() {
        @Override
        public FunRoomRank createFromParcel(Parcel in) {
            return new FunRoomRank(in);
        }

        @Override
        public FunRoomRank[] newArray(int size) {
            return new FunRoomRank[size];
        }
    };

    public List<String> getKrypton() {
        return krypton;
    }

    public void setKrypton(List<String> krypton) {
        this.krypton = krypton;
    }

    public List<String> getVigour() {
        return vigour;
    }

    public void setVigour(List<String> vigour) {
        this.vigour = vigour;
    }

    public List<String> getRoom() {
        return room;
    }

    public void setRoom(List<String> room) {
        this.room = room;
    }
}
