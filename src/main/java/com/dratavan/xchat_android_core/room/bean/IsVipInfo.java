/*
 * Wraps a single VIP flag, read with isIsVip and written with setIsVip.
 */
package com.dratavan.xchat_android_core.room.bean;

public class IsVipInfo {
    private boolean isVip;//true:是VIP/S, false:不是VIP/S

    public boolean isIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }
}
