/*
 * Mutable holder for a single int gift count, set in the constructor and changeable later through
 * its setter.
 */
package com.dratavan.xchat_android_core.room.event;

public class GiftNumber {

    private int mGiftNumber;

    public GiftNumber(int giftNumber){
        this.mGiftNumber=giftNumber;
    }

    public int getGiftNumber() {
        return mGiftNumber;
    }

    public void setGiftNumber(int giftNumber) {
        this.mGiftNumber = giftNumber;
    }
}
