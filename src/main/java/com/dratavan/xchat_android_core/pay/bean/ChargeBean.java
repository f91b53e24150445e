package com.dratavan.xchat_android_core.pay.bean;

import java.io.Serializable;

/**
 * A charge product: money in yuan buys the gold its name tells. isSelected is only the grid's
 * selection state.
 */
public class ChargeBean implements Serializable {
    public int chargeProdId;
    public String prodName;
    public String prodDesc;
    public int money;
    public transient boolean isSelected;

    public int getMoney() {
        return money;
    }
}
