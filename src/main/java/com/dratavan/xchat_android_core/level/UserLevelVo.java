/*
 * Holds a user's level numbers, level icon links and wealth extras as a Realm object. It crosses
 * process boundaries as a Parcelable by writing and reading all nine fields in one fixed order.
 * toMap and toMapForPublicChatHall copy a subset of the fields into a message extension map, and
 * toMap builds on what toMapForPublicChatHall puts in.
 */
package com.dratavan.xchat_android_core.level;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import io.realm.RealmObject;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A user's wealth, charm and experience levels with their icons (small and large), and the
 * car animation the wealth level gives.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class UserLevelVo extends RealmObject implements Serializable, Parcelable {
    private int wealthLevelSeq;
    private int charmLevelSeq;
    private String wealthUrl;
    private String charmUrl;
    private String experUrl;
    private String weathLarge;
    private String charmLarge;
    private String wealthBackground;
    private String wealthVggCar;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: two ints, then seven
     * strings. Reordering either side shifts every later field.
     */
    public static final Creator<UserLevelVo> CREATOR = new Creator<UserLevelVo>() {
        @Override
        public UserLevelVo createFromParcel(Parcel in) {
            UserLevelVo vo = new UserLevelVo();
            vo.wealthLevelSeq = in.readInt();
            vo.charmLevelSeq = in.readInt();
            vo.wealthUrl = in.readString();
            vo.charmUrl = in.readString();
            vo.experUrl = in.readString();
            vo.weathLarge = in.readString();
            vo.charmLarge = in.readString();
            vo.wealthBackground = in.readString();
            vo.wealthVggCar = in.readString();
            return vo;
        }

        @Override
        public UserLevelVo[] newArray(int size) {
            return new UserLevelVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that CREATOR relies on; a field added here must be read at
        // the same point in createFromParcel.
        dest.writeInt(wealthLevelSeq);
        dest.writeInt(charmLevelSeq);
        dest.writeString(wealthUrl);
        dest.writeString(charmUrl);
        dest.writeString(experUrl);
        dest.writeString(weathLarge);
        dest.writeString(charmLarge);
        dest.writeString(wealthBackground);
        dest.writeString(wealthVggCar);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    /** Adds the levels to a room message's user extension (a new map when null) and returns it. */
    public Map<String, Object> toMap(Map<String, Object> map) {
        // Delegates first, so the icon links are always present as well. For example, a null map
        // comes back with five keys: wealthUrl, charmUrl, wealthLevelSeq, charmLevelSeq and
        // wealthBackground.
        map = toMapForPublicChatHall(map);
        map.put("wealthLevelSeq", wealthLevelSeq);
        map.put("charmLevelSeq", charmLevelSeq);
        map.put("wealthBackground", wealthBackground);
        return map;
    }

    /** The public hall shows the level icons only. */
    public Map<String, Object> toMapForPublicChatHall(Map<String, Object> map) {
        // A non-null map is changed in place and the same instance is returned, so the caller's
        // map gains the keys and any existing values under those keys are overwritten.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("wealthUrl", wealthUrl);
        map.put("charmUrl", charmUrl);
        return map;
    }
}
