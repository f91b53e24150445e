/*
 * Carries a string id and a gold amount, both public and set by the constructor.
 */
package com.dratavan.xchat_android_core.im;

public class RedPacketEvent {
    public String id;
    public int gold;

    public RedPacketEvent(String id, int gold) {
        this.id = id;
        this.gold = gold;
    }
}
