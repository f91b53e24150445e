package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A gift of the catalogue (or of the backpack, where count is how many the user holds).
 * currency "5" marks a gift priced in red diamonds instead of gold.
 */
@Data
public class GiftInfo implements Serializable {
    private int giftId;
    private int giftType;
    private String giftName;
    private int goldPrice;
    private String currency;
    private String giftUrl;
    private String vggUrl;
    private boolean hasEffect;
    private boolean hasTimeLimit;
    private boolean hasLatest;
    private boolean nobleGift;
    private int level;
    private int count;
    private int giftNum;
    private String tagUrl;
    private String tagDesc;
    private String tagSecondDesc;
    private String tagSkipUrl;
}
