/*
 * Holds one group of gift-wall entries as a serializable value: giftKind and giftNum are kept as
 * strings as given, and itemVos carries the GiftWallInfo items of that group.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;
import java.util.List;

public class GiftWallListInfo implements Serializable{
    private String giftKind;
    private String giftNum;

    private List<GiftWallInfo> itemVos;

    public String getGiftKind() {
        return giftKind;
    }

    public void setGiftKind(String giftKind) {
        this.giftKind = giftKind;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public List<GiftWallInfo> getItemVos() {
        return itemVos;
    }

    /**
     * Stores the list by reference, with no copy and no null check.
     */
    public void setItemVos(List<GiftWallInfo> itemVos) {
        this.itemVos = itemVos;
    }
}
