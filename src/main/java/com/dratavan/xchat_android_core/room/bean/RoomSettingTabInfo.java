/*
 * Describes one room setting tab, with an id, a name, images, ordering and flags, and can travel
 * between Android components as a Parcelable. The parcel constructor, writeToParcel and CREATOR
 * must agree on field order for a round trip. Two static factories build fixed default tab lists
 * from the short constructors, which set only id, name and icon.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 标签
 */
@Data
public class RoomSettingTabInfo implements Parcelable {
    private int id;
    private String name;
    private String pict;
    private String icon;
    private int seq;
    private int type;
    private boolean status;
    private boolean istop;
    private long createTime;


    public RoomSettingTabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The URL goes into icon. pict stays null, and the numeric and boolean fields keep their zero
     * or false defaults.
     */
    public RoomSettingTabInfo(int id, String name, String iconUrl) {
        this(id, name);
        this.icon = iconUrl;
    }


    @Override
    public String toString() {
        // Prints only the name, so two tabs with equal names but different ids look the same in
        // logs.
        return "TabInfo{" +
                "name='" + name + '\'' +
                '}';
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them: id, name, pict, icon, seq, type,
     * status, istop, createTime. If one side is reordered, or gains a field the other lacks, every
     * later value is misread.
     */
    protected RoomSettingTabInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.pict = in.readString();
        this.icon = in.readString();
        this.seq = in.readInt();
        this.type = in.readInt();
        // Each boolean travels as a single byte: 1 for true, 0 for false. Any nonzero byte reads
        // back as true.
        this.status = in.readByte() != 0;
        this.istop = in.readByte() != 0;
        this.createTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.pict);
        dest.writeString(this.icon);
        dest.writeInt(this.seq);
        dest.writeInt(this.type);
        dest.writeByte((byte) (this.status ? 1 : 0));
        dest.writeByte((byte) (this.istop ? 1 : 0));
        dest.writeLong(this.createTime);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by reflection to rebuild instances from a Parcel. Renaming it or
     * making it non-static breaks unparceling.
     */
    public static final Creator<RoomSettingTabInfo> CREATOR = new Creator<RoomSettingTabInfo>() {
        @Override
        public RoomSettingTabInfo createFromParcel(Parcel source) {
            return new RoomSettingTabInfo(source);
        }

        @Override
        public RoomSettingTabInfo[] newArray(int size) {
            return new RoomSettingTabInfo[size];
        }
    };

    /**
     * Builds six tabs in display order with fixed ids 14, 16, 12, 13, 11 and 5. A new ArrayList is
     * made on each call, so a caller can change its copy without affecting later calls.
     */
    public static List<RoomSettingTabInfo> getMsTabDefaultList() {
        List<RoomSettingTabInfo> list = new ArrayList<>();
        list.add(new RoomSettingTabInfo(14, "新秀", "https://img.example/xinxiu_tag_icon.png"));
        list.add(new RoomSettingTabInfo(16, "邂逅", "https://img.example/xiehou_tag_icon.png"));
        list.add(new RoomSettingTabInfo(12, "交友", "https://img.example/jiaoyou_tag_icon.png"));
        list.add(new RoomSettingTabInfo(13, "娱乐", "https://img.example/yule_tag_icon.png"));
        list.add(new RoomSettingTabInfo(11, "音乐", "https://img.example/yinyue_tag_icon.png"));
        list.add(new RoomSettingTabInfo(5, "电台", "https://img.example/diantai_tag_icon.png"));
        return list;
    }

    /**
     * 仅含邂逅标签的列表
     */
    public static List<RoomSettingTabInfo> getTabCheckVersion() {
        // Holds the same id 16 entry and icon as the second default tab.
        List<RoomSettingTabInfo> list = new ArrayList<>();
        list.add(new RoomSettingTabInfo(16, "邂逅", "https://img.example/xiehou_tag_icon.png"));
        return list;
    }

}
