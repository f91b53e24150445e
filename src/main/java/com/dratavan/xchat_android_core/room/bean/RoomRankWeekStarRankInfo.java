package com.dratavan.xchat_android_core.room.bean;

import lombok.Data;

/**
 * One user of the week-star ranking.
 */
@Data
public class RoomRankWeekStarRankInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int seqNo;
    private long totalNum;
}
