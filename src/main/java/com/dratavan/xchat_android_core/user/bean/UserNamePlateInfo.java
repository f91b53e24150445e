package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import io.realm.RealmObject;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** The name plate shown behind a user's nick. */
@Data
@EqualsAndHashCode(callSuper = false)
public class UserNamePlateInfo extends RealmObject implements Serializable {
    private String pic;

    /** Adds the plate to a message's user extension (a new map when null) and returns it. */
    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("name_plate_pic", pic);
        return map;
    }
}
