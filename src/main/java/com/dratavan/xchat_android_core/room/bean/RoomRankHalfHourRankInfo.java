package com.dratavan.xchat_android_core.room.bean;

import lombok.Data;

/**
 * One room of the half-hour room ranking.
 */
@Data
public class RoomRankHalfHourRankInfo {
    private long roomUid;
    private String roomTitle;
    private String avatar;
    private int seqNo;
    private long totalNum;
}
