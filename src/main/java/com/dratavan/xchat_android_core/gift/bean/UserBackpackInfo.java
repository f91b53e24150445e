/*
 * A backpack's gift entries together with one overall gold price, with accessors generated by
 * Lombok.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.util.List;

import lombok.Data;

/**
 * 我的背包
 */
@Data
public class UserBackpackInfo {

    private long allGoldPrice;
    private List<GiftInfo> userBackpackVos;
}
