/*
 * Carries a user's labels plus two id strings and moves them between Android components as a
 * Parcelable. writeToParcel writes the list, then the personality id string, then the hobby id
 * string, and the Parcel constructor reads them back in that same order, so the two must always
 * change together.
 */
package com.dratavan.xchat_android_core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LabelsInfo implements Parcelable {
    private List<LabelBean> userLabels;
    private String personLabelIds; //性格id集合
    private String hobbyLabelIds; //兴趣id集合

    /**
     * The Android framework uses this to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<LabelsInfo> CREATOR = new Creator<LabelsInfo>() {
        @Override
        public LabelsInfo createFromParcel(Parcel in) {
            return new LabelsInfo(in);
        }

        @Override
        public LabelsInfo[] newArray(int size) {
            return new LabelsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written in LabelBean's typed format, which is why the reader passes
        // LabelBean.CREATOR; a null list is written as a marker and read back as null.
        dest.writeTypedList(userLabels);
        dest.writeString(personLabelIds);
        dest.writeString(hobbyLabelIds);
    }

    public LabelsInfo() {
    }

    protected LabelsInfo(Parcel in) {
        userLabels = in.createTypedArrayList(LabelBean.CREATOR);
        personLabelIds = in.readString();
        hobbyLabelIds = in.readString();
    }

    public List<LabelBean> getUserLabels() {
        return userLabels;
    }

    public void setUserLabels(List<LabelBean> userLabels) {
        this.userLabels = userLabels;
    }

    public String getPersonLabelIds() {
        return personLabelIds;
    }

    public void setPersonLabelIds(String personLabelIds) {
        this.personLabelIds = personLabelIds;
    }

    public String getHobbyLabelIds() {
        return hobbyLabelIds;
    }

    public void setHobbyLabelIds(String hobbyLabelIds) {
        this.hobbyLabelIds = hobbyLabelIds;
    }

    @Override
    public String toString() {
        return "LabelsInfo{" +
                "userLabels=" + userLabels +
                ", personLabelIds='" + personLabelIds + '\'' +
                ", hobbyLabelIds='" + hobbyLabelIds + '\'' +
                '}';
    }
}
