package com.dratavan.xchat_android_core.magic.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A magic of the catalogue (amount: how many a user holds or has received).
 */
@Data
public class MagicInfo implements Serializable {
    private int magicId;
    private String name;
    private String icon;
    private String playEffect;
    private int price;
    private int amount;
}
