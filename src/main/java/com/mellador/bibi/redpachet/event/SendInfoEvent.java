/*
 * Carries the sent-packet summary that SendRecordViewModel posts on RxBus each time a page of sent
 * records loads.
 */
package com.mellador.bibi.redpachet.event;

import com.dratavan.xchat_android_core.redPacket.bean.RedSendInfo;

public class SendInfoEvent {
    private RedSendInfo sendInfo;

    public SendInfoEvent(RedSendInfo sendInfo){
        this.sendInfo = sendInfo;
    }

    public RedSendInfo getSendInfo() {
        return sendInfo;
    }

}
