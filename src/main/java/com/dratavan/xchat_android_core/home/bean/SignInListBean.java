/*
 * Holds one sign-in entry: its id, heavenNum, amounts of gold, silver, package gifts, red diamonds
 * and wealth value, and a creation time. It also serves as a list row. Through MultiItemEntity, a
 * multi-type adapter from the com.chad library calls getItemType to choose the layout that draws
 * it. Being Serializable lets it be passed whole, including inside SignInSetBean, which is
 * Serializable too.
 */
package com.dratavan.xchat_android_core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class SignInListBean implements MultiItemEntity, Serializable {
    /**
     * Public int constants 1 and 2, available to callers that need them.
     */
    public static final int SIGN_MIN = 1;
    public static final int SIGN_MAX = 2;
    private int id;
    private int heavenNum;
    //金币数
    private int goldBean;
    //银币数
    private int silverBean;
    //包裹礼物
    private int blackBean;
    //红钻数
    private int redDiamond;
    //财富值
    private int experience;
    //创建时间
    private long createTime;

    /**
     * Layout key handed to the adapter. No constructor sets it, so it stays 0 until setItemType
     * assigns a value.
     */
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHeavenNum() {
        return heavenNum;
    }

    public void setHeavenNum(int heavenNum) {
        this.heavenNum = heavenNum;
    }

    public int getGoldBean() {
        return goldBean;
    }

    public void setGoldBean(int goldBean) {
        this.goldBean = goldBean;
    }

    public int getSilverBean() {
        return silverBean;
    }

    public void setSilverBean(int silverBean) {
        this.silverBean = silverBean;
    }

    public int getBlackBean() {
        return blackBean;
    }

    public void setBlackBean(int blackBean) {
        this.blackBean = blackBean;
    }

    public int getRedDiamond() {
        return redDiamond;
    }

    public void setRedDiamond(int redDiamond) {
        this.redDiamond = redDiamond;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
