/*
 * Summary of red packets the user sent: total amount and count, plus a list of SendRecordListBean
 * records.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

import java.io.Serializable;
import java.util.List;

public class RedSendInfo implements Serializable {

    /**
     * Totals are plain stored values; nothing here recomputes them when sendRecordList is set or
     * changed.
     */
    private int totalSendAmount;
    private int totalSendCount;
    private List<SendRecordListBean> sendRecordList;

    public int getTotalSendAmount() {
        return totalSendAmount;
    }

    public void setTotalSendAmount(int totalSendAmount) {
        this.totalSendAmount = totalSendAmount;
    }

    public int getTotalSendCount() {
        return totalSendCount;
    }

    public void setTotalSendCount(int totalSendCount) {
        this.totalSendCount = totalSendCount;
    }

    public List<SendRecordListBean> getSendRecordList() {
        return sendRecordList;
    }

    public void setSendRecordList(List<SendRecordListBean> sendRecordList) {
        this.sendRecordList = sendRecordList;
    }
}
