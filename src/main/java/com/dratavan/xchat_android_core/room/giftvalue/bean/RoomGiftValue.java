package com.dratavan.xchat_android_core.room.giftvalue.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The gift values of a room's mic users, as of the server's currentTime (newer snapshots win).
 */
@Data
public class RoomGiftValue implements Serializable {
    private long currentTime;
    private List<IndexGiftValue> giftValueVos;
}
