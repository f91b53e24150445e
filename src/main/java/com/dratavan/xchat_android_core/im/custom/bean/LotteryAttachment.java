package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * "You won a lottery draw" (first 13); the recent list shows a fixed text for it.
 */
public class LotteryAttachment extends CustomAttachment {

    public LotteryAttachment(int first, int second) {
        super(first, second);
    }
}
