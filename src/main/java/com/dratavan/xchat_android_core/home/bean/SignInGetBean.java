/*
 * Serializable sign-in status: which day's reward was taken, the current login streak count,
 * whether the user has checked in, and the list of per-day reward configs.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

public class SignInGetBean implements Serializable {

    /**
     * checkInConfigs : [{"gift":{"customShowType":1,"desc":"连续登陆5天礼品","exp":"2.0","giftId":6,"giftName":"投票","silver":"3.00"}}]
     * receivedDay : 1
     * curLoginCount : 0
     * isCheckIn : true
     */

    private int receivedDay;
    private int curLoginCount;
    /**
     * The accessors drop the "is" prefix of this field: isCheckIn() reads it and setCheckIn writes
     * it.
     */
    private boolean isCheckIn;

    /**
     * Serializing this object also serializes the list and every SignInListBean in it, so they
     * must be serializable too.
     */
    private List<SignInListBean> checkInConfigs;


    public List<SignInListBean> getCheckInConfigs() {
        return checkInConfigs;
    }

    public void setCheckInConfigs(List<SignInListBean> checkInConfigs) {
        this.checkInConfigs = checkInConfigs;
    }

    public int getReceivedDay() {
        return receivedDay;
    }

    public void setReceivedDay(int receivedDay) {
        this.receivedDay = receivedDay;
    }

    public int getCurLoginCount() {
        return curLoginCount;
    }

    public void setCurLoginCount(int curLoginCount) {
        this.curLoginCount = curLoginCount;
    }

    public boolean isCheckIn() {
        return isCheckIn;
    }

    public void setCheckIn(boolean checkIn) {
        isCheckIn = checkIn;
    }
}
