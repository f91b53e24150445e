/*
 * Serializable bill record that holds a double totalRmb and billList, a list of maps from string
 * keys to BillItemInfo groups.
 */
package com.dratavan.xchat_android_core.bills.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BillRecordInfo implements Serializable {


    private double totalRmb;
    /**
     * Each list element is a separate map, so the same key can appear in several elements; the
     * getter hands back the stored list unchanged.
     */
    private List<Map<String, BillItemInfo>> billList;

    public double getTotalRmb() {
        return totalRmb;
    }

    public void setTotalRmb(double totalRmb) {
        this.totalRmb = totalRmb;
    }

    public List<Map<String, BillItemInfo>> getBillList() {
        return billList;
    }

    public void setBillList(List<Map<String, BillItemInfo>> billList) {
        this.billList = billList;
    }
}
