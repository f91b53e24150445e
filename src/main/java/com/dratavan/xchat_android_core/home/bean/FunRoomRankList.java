/*
 * Parcelable ranking entry made of a numeric rank type and a list of FunRoomRankInfo records,
 * written and read in the same order.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FunRoomRankList implements Parcelable {

    /**
     * rankType : 1
     * rankInfo : {"icon":"2824cabe76ac4522ae69aa3f3889a7ca","nick":"test"}
     */

    private int rankType;
    private List<FunRoomRankInfo> rankInfo;

    /**
     * Leaves rankType at 0 and rankInfo null until the setters run.
     */
    public FunRoomRankList() {
    }

    /**
     * Reads rankType before the list, matching writeToParcel, and builds each FunRoomRankInfo
     * through that class's CREATOR.
     */
    protected FunRoomRankList(Parcel in) {
        rankType = in.readInt();
        rankInfo = in.createTypedArrayList(FunRoomRankInfo.CREATOR);
    }

    /**
     * writeTypedList writes each element through its own writeToParcel, and a null list is written
     * so that it reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rankType);
        dest.writeTypedList(rankInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FunRoomRankList> CREATOR = new Creator<FunRoomRankList>() {
        @Override
        public FunRoomRankList createFromParcel(Parcel in) {
            return new FunRoomRankList(in);
        }

        @Override
        public FunRoomRankList[] newArray(int size) {
            return new FunRoomRankList[size];
        }
    };

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public List<FunRoomRankInfo> getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(List<FunRoomRankInfo> rankInfo) {
        this.rankInfo = rankInfo;
    }

}
