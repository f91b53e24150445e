/*
 * Wraps one GiftWallListInfo so it can be passed around as a single object through a read-only
 * getter.
 */
package com.dratavan.cutesound.user.showcase;

import com.dratavan.xchat_android_core.user.bean.GiftWallListInfo;

public class GiftWallInfoHolder {
    private GiftWallListInfo giftWallInfo;

    public GiftWallInfoHolder(GiftWallListInfo giftWallInfo) {
        this.giftWallInfo = giftWallInfo;
    }

    public GiftWallListInfo getGiftWallInfo() {
        return giftWallInfo;
    }
}
