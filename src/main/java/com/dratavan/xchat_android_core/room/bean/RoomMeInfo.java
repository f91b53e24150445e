/*
 * The caller's entry in a room ranking: id, nick, avatar, amount and headwear, with the place held
 * as text.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import java.io.Serializable;

import lombok.Data;

/**
 * The caller's own entry of a room ranking.
 */
@Data
public class RoomMeInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private long amount;
    private String ranking;
    private HeadWearInfo userHeadwear;
}
