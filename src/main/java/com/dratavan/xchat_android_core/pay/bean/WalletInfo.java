package com.dratavan.xchat_android_core.pay.bean;

import java.io.Serializable;

/**
 * A user's purse: gold (spent on gifts, keys and decorations), red diamonds, and the two income
 * beans, black (diamondNum) and silver (gemNum), that can be exchanged for gold or withdrawn.
 */
public class WalletInfo implements Serializable {
    public long uid;
    public double goldNum;
    public double redDiamond;
    public double diamondNum;
    public double gemNum;

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public double getRedDiamond() {
        return redDiamond;
    }

    public double getRedDiamondNum() {
        return redDiamond;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public double getGemNum() {
        return gemNum;
    }
}
