/*
 * Serializable record that pairs a time string and a double total with one BillInfo, each set and
 * read through plain accessors.
 */
package com.dratavan.xchat_android_core.bills.bean;

import java.io.Serializable;

public class BillRecordItemInfo implements Serializable {


    /**
     * time is stored as a String, so no format, time zone or ordering is checked when it is set; a
     * null value reaches callers unchanged.
     */
    private String time;
    private double   totalBill;
    private BillInfo billInfo;

    public BillInfo getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(BillInfo billInfo) {
        this.billInfo = billInfo;
    }

    public double getTotalBill() {
        return totalBill;
    }

    public void setTotalBill(double totalBill) {
        this.totalBill = totalBill;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
