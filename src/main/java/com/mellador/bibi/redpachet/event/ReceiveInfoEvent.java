/*
 * Carries the received-packet summary that ReceiveRecordViewModel posts on RxBus each time a page
 * of received records loads.
 */
package com.mellador.bibi.redpachet.event;

import com.dratavan.xchat_android_core.redPacket.bean.RedReceiveInfo;

public class ReceiveInfoEvent {
    private RedReceiveInfo receiveInfo;

    public ReceiveInfoEvent(RedReceiveInfo receiveInfo){
        this.receiveInfo = receiveInfo;
    }

    public RedReceiveInfo getReceiveInfo() {
        return receiveInfo;
    }
}
