/*
 * Summary of red packets the user received: total amount, count and number of luckiest shares,
 * plus the per-packet records as ReceiveRecordListBean entries.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

import java.io.Serializable;
import java.util.List;

public class RedReceiveInfo implements Serializable {


    /**
     * The totals are stored as given and are not computed from receiveRecordList; setting the list
     * leaves them unchanged, so they can differ from a sum over the list.
     */
    private int totalReceiveAmount;
    private int totalReceiveCount;
    private int totalLuckiestCount;
    private List<ReceiveRecordListBean> receiveRecordList;

    public int getTotalReceiveAmount() {
        return totalReceiveAmount;
    }

    public void setTotalReceiveAmount(int totalReceiveAmount) {
        this.totalReceiveAmount = totalReceiveAmount;
    }

    public int getTotalReceiveCount() {
        return totalReceiveCount;
    }

    public void setTotalReceiveCount(int totalReceiveCount) {
        this.totalReceiveCount = totalReceiveCount;
    }

    public int getTotalLuckiestCount() {
        return totalLuckiestCount;
    }

    public void setTotalLuckiestCount(int totalLuckiestCount) {
        this.totalLuckiestCount = totalLuckiestCount;
    }

    public List<ReceiveRecordListBean> getReceiveRecordList() {
        return receiveRecordList;
    }

    public void setReceiveRecordList(List<ReceiveRecordListBean> receiveRecordList) {
        this.receiveRecordList = receiveRecordList;
    }

}
