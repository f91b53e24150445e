package com.dratavan.xchat_android_core.withdraw.bean;

import java.io.Serializable;

/**
 * The user's withdrawal state: the bound Alipay account (empty when none), the black beans that can
 * be withdrawn, and whether a phone is bound yet.
 */
public class WithdrawInfo implements Serializable {
    public long uid;
    public String alipayAccount;
    public String alipayAccountName;
    public double diamondNum;
    public boolean isNotBoundPhone;
}
