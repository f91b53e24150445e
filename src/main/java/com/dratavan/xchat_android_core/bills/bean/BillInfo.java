package com.dratavan.xchat_android_core.bills.bean;

import java.io.Serializable;

/**
 * One bill: gold or bean amount, what it was (showStr, the gift or the room), and when.
 */
public class BillInfo implements Serializable {
    private double goldNum;
    private double gemNum;
    private long recordTime;
    private String showStr;
    private String giftName;
    private String roomTitle;

    public double getGoldNum() {
        return goldNum;
    }

    public double getGemNum() {
        return gemNum;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getShowStr() {
        return showStr;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getRoomTitle() {
        return roomTitle;
    }
}
