package com.dratavan.xchat_android_core.withdraw.bean;

import java.io.Serializable;

/**
 * The result of a withdrawal: the black beans left.
 */
public class ExchangerInfo implements Serializable {
    public double diamondNum;
}
