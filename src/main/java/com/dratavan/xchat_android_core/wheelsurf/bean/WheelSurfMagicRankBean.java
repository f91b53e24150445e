/*
 * Holds a magic wheel ranking: the caller's own entry plus a list of ranked users with their spin
 * counts and prizes. setExValue walks the list once. It gives the first three positions highlight
 * colours and stores in each entry the gap to the previous one. getRankForamt renders that gap,
 * which stays 0 until setExValue has run over the list.
 */
package com.dratavan.xchat_android_core.wheelsurf.bean;

import android.graphics.Color;

import com.dratavan.xchat_android_core.room.bean.PrizeInfo;

import java.util.List;

public class WheelSurfMagicRankBean {

    private WheelSurfMeInfo me;

    private List<TurnRankVoList> turnRankVoList;

    public void setTurnRankVoList(List<TurnRankVoList> turnRankVoList) {
        this.turnRankVoList = turnRankVoList;
    }

    public List<TurnRankVoList> getTurnRankVoList() {
        return turnRankVoList;
    }

    public void setMe(WheelSurfMeInfo me) {
        this.me = me;
    }

    public WheelSurfMeInfo getMe() {
        return me;
    }

    public static class TurnRankVoList {

        private int uid;
        private int erbanNo;
        private String avatar;
        private String nick;
        private int gender;
        private String experUrl;
        private String charmUrl;
        private int seqNo;
        private int turnNum;
        private int prevTurnNum;
        private int totalPrizeValue;
        private List<PrizeInfo> prizeRankVos;

        /**
         * Default text colour for every rank. setExValue overrides it only for the first three
         * entries.
         */
        private int textRankColor = Color.parseColor("#C17FFF");
        // 距离上一名
        private int lastTurnNumDiff = 0;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getUid() {
            return uid;
        }

        public void setErbanNo(int erbanNo) {
            this.erbanNo = erbanNo;
        }

        public int getErbanNo() {
            return erbanNo;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getNick() {
            return nick;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getGender() {
            return gender;
        }

        public void setExperUrl(String experUrl) {
            this.experUrl = experUrl;
        }

        public String getExperUrl() {
            return experUrl;
        }

        public void setCharmUrl(String charmUrl) {
            this.charmUrl = charmUrl;
        }

        public String getCharmUrl() {
            return charmUrl;
        }

        public void setSeqNo(int seqNo) {
            this.seqNo = seqNo;
        }

        public int getSeqNo() {
            return seqNo;
        }

        public void setTurnNum(int turnNum) {
            this.turnNum = turnNum;
        }

        public int getTurnNum() {
            return turnNum;
        }

        public void setTotalPrizeValue(int totalPrizeValue) {
            this.totalPrizeValue = totalPrizeValue;
        }

        public int getTotalPrizeValue() {
            return totalPrizeValue;
        }

        public void setPrizeRankVos(List<PrizeInfo> prizeRankVos) {
            this.prizeRankVos = prizeRankVos;
        }

        public List<PrizeInfo> getPrizeRankVos() {
            return prizeRankVos;
        }

        public int getTextRankColor() {
            return textRankColor;
        }

        public void setTextRankColor(int textRankColor) {
            this.textRankColor = textRankColor;
        }

        /**
         * Produces the fixed label, a newline and the gap, so a gap of 12 gives the label followed
         * by 12 on the next line.
         */
        public String getRankForamt() {
            return "距离上一名" + "\n" + lastTurnNumDiff;
        }
    }

    /**
     * Treats the list as ordered from first place down. Each entry after the first gets the
     * previous turnNum minus its own, so counts 50, 38, 38 give gaps 12 and 0, and the first entry
     * keeps gap 0.
     */
    public static void setExValue(List<TurnRankVoList> list) {
        for (int i = 0; i < list.size(); i++) {
            TurnRankVoList bean = list.get(i);
            // Indices 0, 1 and 2 each get their own colour. Entries from index 3 on keep the
            // default colour.
            if (i == 0) {
                bean.setTextRankColor(Color.parseColor("#FFDF68"));
            }
            if (i == 1) {
                bean.setTextRankColor(Color.parseColor("#EDEDED"));
            }
            if (i == 2) {
                bean.setTextRankColor(Color.parseColor("#E79F65"));
            }
            if (i > 0) {
                // Reads the fields directly rather than through getters. A list not sorted in
                // descending order yields negative gaps.
                bean.lastTurnNumDiff = list.get(i - 1).turnNum - bean.turnNum;
            }
        }
    }
}
