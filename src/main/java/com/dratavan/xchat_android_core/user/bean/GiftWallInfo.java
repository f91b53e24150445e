package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/** A gift on a user's gift wall: how many were received, and whether it is lit up. */
@Data
public class GiftWallInfo implements Serializable {
    private int giftId;
    private String giftName;
    private String picUrl;
    private int reciveCount;
    private boolean lightUp;
}
