package com.dratavan.xchat_android_core.decoration.car.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import io.realm.RealmObject;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A car (座驾), as the shop lists it and as a user owns it. status: 3 valid, 2 expired, 1 taken off
 * the shelf. labelType: 1 new, 2 discount (originalPrice struck through), 3 limited, 4 exclusive
 * (not sold; limitDesc and redirectLink instead).
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class CarInfo extends RealmObject implements Serializable {
    private long carId;
    private String name;
    private String pic;
    private String effect;
    private long price;
    private long renewPrice;
    private long originalPrice;
    private int days;
    private int remainingDay;
    private int status;
    private boolean using;
    private int labelType;
    private String limitDesc;
    private String redirectLink;
    private String tagUrl;
    private String tagDesc;
    private String tagSecondDesc;

    /** Adds the car's name to a room message's user extension (a new map when null) and returns it. */
    public Map<String, Object> toMap(Map<String, Object> map, CarInfo info) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("carName", info.getName());
        return map;
    }
}
