package com.dratavan.xchat_android_core.pay.event;

/**
 * Posted on EventBus after gifts were sent from the backpack; data is how many were used.
 */
public class RecieveGiftKnapMsgEvent {
    private final int data;

    public RecieveGiftKnapMsgEvent(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }
}
