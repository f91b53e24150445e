package com.dratavan.xchat_android_core.decoration.backgroud.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A room background: pic is the still picture, effect an optional animation. status: 1 owned and
 * valid, 2 expired, 0 not owned (shop); used marks the one the room shows; enable is 1 while it may
 * be used. labelType as in CarInfo.
 */
@Data
public class BgInfo implements Serializable {
    private long id;
    private String name;
    private String pic;
    private String effect;
    private long price;
    private long renewPrice;
    private long originalPrice;
    private int days;
    private int expireDays;
    private int status;
    public boolean used;
    private int enable;
    private int comeFrom;
    private int labelType;
    private String limitDesc;
    private String redirectLink;
    private String tagUrl;
    private String tagDesc;
    private String tagSecondDesc;

    public int isEnable() {
        return enable;
    }
}
