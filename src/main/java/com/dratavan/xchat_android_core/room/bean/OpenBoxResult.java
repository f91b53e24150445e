/*
 * Holds the result of opening a box: the prizes won, gold spent, keys left, gold amount and boxes
 * still available. getPrizeItemList returns the held list itself, so callers that change it change
 * this object.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.util.List;

public class OpenBoxResult {

    private List<PrizeInfo> prizeItemList;
    /**
     * spendGold and goldNum are doubles, while the key and box counts are ints.
     */
    private double spendGold;
    private int remainKeyNum;
    private double goldNum;
    private int boxAvailableNum;

    public List<PrizeInfo> getPrizeItemList() {
        return prizeItemList;
    }

    public void setPrizeItemList(List<PrizeInfo> prizeItemList) {
        this.prizeItemList = prizeItemList;
    }

    public double getSpendGold() {
        return spendGold;
    }

    public void setSpendGold(double spendGold) {
        this.spendGold = spendGold;
    }

    public int getRemainKeyNum() {
        return remainKeyNum;
    }

    public void setRemainKeyNum(int remainKeyNum) {
        this.remainKeyNum = remainKeyNum;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public int getBoxAvailableNum() {
        return boxAvailableNum;
    }

    public void setBoxAvailableNum(int boxAvailableNum) {
        this.boxAvailableNum = boxAvailableNum;
    }
}
