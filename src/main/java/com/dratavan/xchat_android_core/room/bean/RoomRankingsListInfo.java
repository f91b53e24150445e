/*
 * Pairs the current user's own ranking entry with the room's ranking list. Both are stored as
 * given, with no sorting or lookup between them, and the pair is Serializable as a whole.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;
import java.util.List;

public class RoomRankingsListInfo implements Serializable {
    private RoomMeInfo me;//接口返回我的榜单
    private List<RoomRankingsInfo> rankings;//接口返回房间榜单

    public RoomMeInfo getMe() {
        return me;
    }

    public void setMe(RoomMeInfo me) {
        this.me = me;
    }

    public List<RoomRankingsInfo> getRankings() {
        return rankings;
    }

    public void setRankings(List<RoomRankingsInfo> rankings) {
        this.rankings = rankings;
    }
}
