package com.dratavan.xchat_android_core.home.bean;

import java.util.List;

/**
 * The three rankings HomeRankingView rolls through: stars, nobles and rooms.
 */
public class RankingInfo {
    public List<Ranking> starList;
    public List<Ranking> nobleList;
    public List<Ranking> roomList;

    /** One ranked user or room, shown by its avatar. */
    public static class Ranking {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
