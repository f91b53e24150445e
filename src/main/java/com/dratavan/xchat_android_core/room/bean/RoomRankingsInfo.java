/*
 * One ranked user of a room, with display extras: level, guest card, headwear and nameplate
 * picture. It is Serializable, so each nested bean must be too for the whole to serialize.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserGuestCardInfo;

import java.io.Serializable;

import lombok.Data;

/**
 * One entry of a room ranking.
 */
@Data
public class RoomRankingsInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private long amount;
    private String nameplatePic;
    private UserLevelVo userLevelVo;
    private UserGuestCardInfo userGuestCard;
    private HeadWearInfo userHeadwear;
}
