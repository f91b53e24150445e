/*
 * Holds a key price, a remaining key count and a gold amount. The two key values are ints while
 * goldNum is a double, so gold may carry a fractional part.
 */
package com.dratavan.xchat_android_core.room.bean;

public class KeyInfo {
    private int keyPrice;//钥匙单价
    private int keyNum;//剩余钥匙数量
    private double goldNum;//金币数量

    public int getKeyPrice() {
        return keyPrice;
    }

    public void setKeyPrice(int keyPrice) {
        this.keyPrice = keyPrice;
    }

    public int getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }
}
