package com.dratavan.xchat_android_core.room.giftvalue.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * The gift value (心动值) of one mic user of a room.
 */
@Data
public class IndexGiftValue implements Serializable {
    private long uid;
    private int position;
    private long giftValue;
}
