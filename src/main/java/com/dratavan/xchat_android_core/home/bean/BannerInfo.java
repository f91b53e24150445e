/*
 * Carries a banner between Android components as a Parcelable: writeToParcel and the protected
 * constructor write and read the four fields in one fixed order, string, string, int, string, and
 * the static CREATOR is how the platform rebuilds instances and arrays of them.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A banner of HomeRoom's lists (`banner/list`): its picture and where a tap goes.
 */
public class BannerInfo implements Parcelable {
    private String bannerName;
    private String bannerPic;
    private int skipType;
    private String skipUri;

    /**
     * Must read in exactly the order writeToParcel writes; swapping two lines would misread every
     * later field.
     */
    protected BannerInfo(Parcel in) {
        bannerName = in.readString();
        bannerPic = in.readString();
        skipType = in.readInt();
        skipUri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerName);
        dest.writeString(bannerPic);
        dest.writeInt(skipType);
        dest.writeString(skipUri);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };
}
