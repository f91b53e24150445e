package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A room's contribution ranking: the caller's own entry and the list.
 */
@Data
public class RoomContributeDataInfo implements Serializable {
    private RoomMeInfo me;
    private List<RoomRankingsInfo> rankings;
}
