package com.dratavan.xchat_android_core.decoration.headwear.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import io.realm.RealmObject;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A headwear (头饰): pic is its still preview, effect the frames shown around an avatar, one every
 * timeInterval ms. status: 1 owned and valid, 2 expired, 0 not owned (shop); comeFrom 1 means it
 * was a gift. labelType as in CarInfo.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class HeadWearInfo extends RealmObject implements Serializable {
    private long headwearId;
    private String headwearName;
    private String pic;
    private String effect;
    private int timeInterval;
    private int price;
    private int renewPrice;
    private int originalPrice;
    private int days;
    private int expireDays;
    private int status;
    private boolean used;
    private int comeFrom;
    private int labelType;
    private String limitDesc;
    private String redirectLink;
    private String tagUrl;
    private String tagDesc;
    private String tagSecondDesc;

    public String getName() {
        return headwearName;
    }

    /** Adds the headwear to a room message's user extension (a new map when null) and returns it. */
    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("pic", effect);
        map.put("timeInterval", timeInterval);
        return map;
    }
}
