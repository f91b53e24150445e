package com.dratavan.xchat_android_core.withdraw.bean;

import java.io.Serializable;

/**
 * A withdrawal product: diamondNum black beans are paid out as cashProdName (e.g. "10元").
 */
public class WithdrwaListInfo implements Serializable {
    public int cashProdId;
    public String cashProdName;
    public double diamondNum;
    public transient boolean isSelected;

    public String getCashProdName() {
        return cashProdName;
    }
}
