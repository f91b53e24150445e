/*
 * Holds one mutable settlement total as a double; BlackBeanSettleFragment receives it from RxBus
 * and shows it in its list header.
 */
package com.dratavan.cutesound.ui.income.event;

/**
 * <p> 黑豆结算 </p>
 */
public class BlackSettleTotal {
    private double totalRmb;

    public BlackSettleTotal(double totalRmb) {
        this.totalRmb = totalRmb;
    }

    public double getTotalRmb() {
        return totalRmb;
    }

    public void setTotalRmb(double totalRmb) {
        this.totalRmb = totalRmb;
    }
}
