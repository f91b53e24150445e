/*
 * Serializable holder pairing a double total with a list of BillInfo entries; BillRecordInfo keeps
 * instances of it as map values inside its billList.
 */
package com.dratavan.xchat_android_core.bills.bean;

import java.io.Serializable;
import java.util.List;

public class BillItemInfo implements Serializable {

    private double totalBill;
    /**
     * The getter returns this stored list itself, not a copy, so changes made through it show up
     * here.
     */
    private List<BillInfo> billSearchVos;

    public List<BillInfo> getBillSearchVos() {
        return billSearchVos;
    }

    public void setBillSearchVos(List<BillInfo> billSearchVos) {
        this.billSearchVos = billSearchVos;
    }

    public double getTotalBill() {
        return totalBill;
    }

    public void setTotalBill(double totalBill) {
        this.totalBill = totalBill;
    }
}
