/*
 * Carries a label between components as a Parcelable, with its child labels nested as LabelBeans.
 */
package com.dratavan.xchat_android_core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;

/** A profile label; a group of labels holds its choices in chlidUserLabelVo. */
@Data
public class LabelBean implements Parcelable {
    private int id;
    private String name;
    /**
     * The list holds the same type, so a group and its choices form a tree that is parceled
     * recursively.
     */
    private List<LabelBean> chlidUserLabelVo;

    public static final Creator<LabelBean> CREATOR = new Creator<LabelBean>() {
        @Override
        public LabelBean createFromParcel(Parcel in) {
            return new LabelBean(in);
        }

        @Override
        public LabelBean[] newArray(int size) {
            return new LabelBean[size];
        }
    };

    public LabelBean() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: id, name, then the child list.
     * Changing one order without the other garbles every field after it.
     */
    protected LabelBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // createTypedArrayList builds each child through CREATOR, so nesting recurses; a list
        // written as null reads back as null.
        chlidUserLabelVo = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeTypedList(chlidUserLabelVo);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
