/*
 * Describes one prize entry, as held in OpenBoxResult's prize list. An object comes either empty
 * from the no-argument constructor, ready for the setters, or from the two-argument constructor,
 * which sets only the image and level.
 */
package com.dratavan.xchat_android_core.room.bean;

public class PrizeInfo {

    private String prizeName;
    private String prizeImgUrl;
    private int prizeLevel;
    private String createTime;
    private int prizeNum;
    private int keyNum;
    private int platformValue;
    private String prizeTypeDesc;
    /**
     * showRate is a String, so the rate is kept as display text rather than as a number.
     */
    private String showRate;
    private boolean triggerCrit;//是否触发暴击

    public String getShowRate() {
        return showRate;
    }

    public void setShowRate(String showRate) {
        this.showRate = showRate;
    }

    /**
     * Keeps a no-argument constructor available, which Java stops supplying on its own once
     * another constructor is declared.
     */
    public PrizeInfo(){}
    /**
     * Sets only the image URL and level; every other field stays null, 0 or false until its setter
     * runs.
     */
    public PrizeInfo(String prizeImgUrl, int prizeLevel) {
        this.prizeImgUrl = prizeImgUrl;
        this.prizeLevel = prizeLevel;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeImgUrl() {
        return prizeImgUrl;
    }

    public void setPrizeImgUrl(String prizeImgUrl) {
        this.prizeImgUrl = prizeImgUrl;
    }

    public int getPrizeLevel() {
        return prizeLevel;
    }

    public void setPrizeLevel(int prizeLevel) {
        this.prizeLevel = prizeLevel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }

    public int getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }

    public int getPlatformValue() {
        return platformValue;
    }

    public void setPlatformValue(int platformValue) {
        this.platformValue = platformValue;
    }

    public String getPrizeTypeDesc() {
        return prizeTypeDesc;
    }

    public void setPrizeTypeDesc(String prizeTypeDesc) {
        this.prizeTypeDesc = prizeTypeDesc;
    }

    public boolean isTriggerCrit() {
        return triggerCrit;
    }

    public void setTriggerCrit(boolean triggerCrit) {
        this.triggerCrit = triggerCrit;
    }

    /**
     * Prefixes prizeNum with "X": a count of 5 gives "X5", and an unset count gives "X0".
     */
    public String formatXNum() {
        return "X" + prizeNum;
    }
}
