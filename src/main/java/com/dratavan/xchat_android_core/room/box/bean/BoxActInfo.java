/*
 * Holds activity state returned alongside box opening as a plain mutable container. It groups
 * three nested activity beans, two room activity objects and two available-box counters. It does
 * no validation or computation; every field is read and written only through its getter and
 * setter. Unset object fields stay null and unset numeric fields stay 0, so readers must
 * null-check the nested beans before using them, and cannot tell an unset counter from a real
 * zero.
 */
package com.dratavan.xchat_android_core.room.box.bean;

import com.dratavan.xchat_android_core.room.bean.CritRoomAct;
import com.dratavan.xchat_android_core.room.bean.TurnTableAct;

import java.util.List;

/**
 * 功能描述：宝箱开启的活动信息
 */
public class BoxActInfo {

    /**
     * Each of these three nested activity beans is null until its setter is called with a value;
     * callers must check before reading their fields.
     */
    private OpenBoxCritActBean openBoxCritAct;
    private OpenBoxEnergyActBean openBoxEnergyAct;
    private OpenBoxPeriodActBean openBoxPeriodAct;

    /**
     * 转盘活动
     */
    private TurnTableAct turnTableAct;

    /**
     * Room-level crit activity, kept separately from the box crit bean above and typed by a class
     * from the room bean package.
     */
    private CritRoomAct critRoomAct;

    // 可用普通宝箱数
    private int openNormalAvailableNum;

    // 可用钻石宝箱数
    private int openDiamondAvailableNum;

    public OpenBoxCritActBean getOpenBoxCritAct() {
        return openBoxCritAct;
    }

    public void setOpenBoxCritAct(OpenBoxCritActBean openBoxCritAct) {
        this.openBoxCritAct = openBoxCritAct;
    }

    public OpenBoxEnergyActBean getOpenBoxEnergyAct() {
        return openBoxEnergyAct;
    }

    public void setOpenBoxEnergyAct(OpenBoxEnergyActBean openBoxEnergyAct) {
        this.openBoxEnergyAct = openBoxEnergyAct;
    }

    public OpenBoxPeriodActBean getOpenBoxPeriodAct() {
        return openBoxPeriodAct;
    }

    public void setOpenBoxPeriodAct(OpenBoxPeriodActBean openBoxPeriodAct) {
        this.openBoxPeriodAct = openBoxPeriodAct;
    }

    public TurnTableAct getTurnTableAct() {
        return turnTableAct;
    }

    public void setTurnTableAct(TurnTableAct turnTableAct) {
        this.turnTableAct = turnTableAct;
    }

    public CritRoomAct getCritRoomAct() {
        return critRoomAct;
    }

    public void setCritRoomAct(CritRoomAct critRoomAct) {
        this.critRoomAct = critRoomAct;
    }

    public int getOpenNormalAvailableNum() {
        return openNormalAvailableNum;
    }

    public void setOpenNormalAvailableNum(int openNormalAvailableNum) {
        this.openNormalAvailableNum = openNormalAvailableNum;
    }

    public int getOpenDiamondAvailableNum() {
        return openDiamondAvailableNum;
    }

    public void setOpenDiamondAvailableNum(int openDiamondAvailableNum) {
        this.openDiamondAvailableNum = openDiamondAvailableNum;
    }

    /**
     * Crit activity timing: totalTime and alreadyStartedTime are plain ints with no unit or range
     * enforced here, timePoint stays an unparsed String, and status is stored exactly as given.
     */
    public static class OpenBoxCritActBean {

        private int totalTime;
        private String timePoint;
        private int status;
        private int alreadyStartedTime;

        public String getTimePoint() {
            return timePoint;
        }

        public void setTimePoint(String timePoint) {
            this.timePoint = timePoint;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }

        public int getAlreadyStartedTime() {
            return alreadyStartedTime;
        }

        public void setAlreadyStartedTime(int alreadyStartedTime) {
            this.alreadyStartedTime = alreadyStartedTime;
        }
    }

    /**
     * Energy activity data: energyRanges has a wildcard element type, so callers must cast each
     * element themselves; nothing here fills, sorts or checks the list.
     */
    public static class OpenBoxEnergyActBean {

        private UserEnergyBean userEnergy;
        private List<?> energyRanges;

        public UserEnergyBean getUserEnergy() {
            return userEnergy;
        }

        public void setUserEnergy(UserEnergyBean userEnergy) {
            this.userEnergy = userEnergy;
        }

        public List<?> getEnergyRanges() {
            return energyRanges;
        }

        public void setEnergyRanges(List<?> energyRanges) {
            this.energyRanges = energyRanges;
        }

        /**
         * curEnergy and expireDays are stored as given; because 0 is also the unset default, a
         * zero here cannot be told apart from a missing value.
         */
        public static class UserEnergyBean {

            private int curEnergy;
            private int expireDays;

            public int getCurEnergy() {
                return curEnergy;
            }

            public void setCurEnergy(int curEnergy) {
                this.curEnergy = curEnergy;
            }

            public int getExpireDays() {
                return expireDays;
            }

            public void setExpireDays(int expireDays) {
                this.expireDays = expireDays;
            }
        }
    }

    /**
     * Period activity prize data: overTime and useGoldNum are long while actStock and prizeId are
     * int, so only the former two can hold values past int range.
     */
    public static class OpenBoxPeriodActBean {

        private String prizeImgUrl;
        private String prizeName;
        private int actStock;
        private long overTime;
        private int prizeId;
        private long useGoldNum;

        public long getUseGoldNum() {
            return useGoldNum;
        }

        public void setUseGoldNum(long useGoldNum) {
            this.useGoldNum = useGoldNum;
        }

        public int getActStock() {
            return actStock;
        }

        public void setActStock(int actStock) {
            this.actStock = actStock;
        }

        public long getOverTime() {
            return overTime;
        }

        public void setOverTime(long overTime) {
            this.overTime = overTime;
        }

        public int getPrizeId() {
            return prizeId;
        }

        public void setPrizeId(int prizeId) {
            this.prizeId = prizeId;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public void setPrizeName(String prizeName) {
            this.prizeName = prizeName;
        }

        /**
         * This accessor pair is named getPrizeImg/setPrizeImg but reads and writes the prizeImgUrl
         * field, so searching by either name alone misses the other.
         */
        public String getPrizeImg() {
            return prizeImgUrl;
        }

        public void setPrizeImg(String prizeImgUrl) {
            this.prizeImgUrl = prizeImgUrl;
        }
    }
}
