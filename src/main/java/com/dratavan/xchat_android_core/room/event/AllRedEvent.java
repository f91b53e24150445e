/*
 * Event object wrapping one red-packet info instance, which is set once in the constructor and
 * exposed only through a getter.
 */
package com.dratavan.xchat_android_core.room.event;

import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV3;

public class AllRedEvent {
    private RedPacketInfoV3 redPacketInfoV3;

    public RedPacketInfoV3 getRedPacketInfoV3() {
        return redPacketInfoV3;
    }

    public AllRedEvent(RedPacketInfoV3 redPacketInfoV3) {
        this.redPacketInfoV3 = redPacketInfoV3;
    }
}
