/*
 * Holds a spin outcome: the prize list, a magic value kept as a string, a gold count, an available
 * spin count and the gold spent, all exposed through plain getters and setters.
 */
package com.dratavan.xchat_android_core.wheelsurf.bean;

import java.util.List;

public class WheelSurfResultBean {

    private List<WheelSurfPrizeInfoBean> prizeItemList;

    /**
     * The magic value is a String here, unlike the int magic fields in the magic value bean, so
     * callers must parse it before any numeric use.
     */
    private String magicValue;

    private long goldNum;

    private int turnAvailableNum;

    private int spendGold;

    public int getSpendGold() {
        return spendGold;
    }

    public void setSpendGold(int spendGold) {
        this.spendGold = spendGold;
    }

    public List<WheelSurfPrizeInfoBean> getPrizeItemList() {
        return prizeItemList;
    }

    public void setPrizeItemList(List<WheelSurfPrizeInfoBean> prizeItemList) {
        this.prizeItemList = prizeItemList;
    }

    public String getMagicValue() {
        return magicValue;
    }

    public void setMagicValue(String magicValue) {
        this.magicValue = magicValue;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(long goldNum) {
        this.goldNum = goldNum;
    }

    public int getTurnAvailableNum() {
        return turnAvailableNum;
    }

    public void setTurnAvailableNum(int turnAvailableNum) {
        this.turnAvailableNum = turnAvailableNum;
    }
}
