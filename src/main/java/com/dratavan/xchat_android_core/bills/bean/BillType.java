/*
 * Integer tags 1 through 5 for bill categories: gift spending, gift income, charge, withdraw and
 * gem records.
 */
package com.dratavan.xchat_android_core.bills.bean;

public class BillType {

    public static final int GIFT_EXPEND_RECORDS = 1;
    public static final int GIFT_INCOME_RECORDS = 2;
    public static final int CHARGE_RECORDS = 3;
    public static final int WITHDRAW_RECORDS = 4;
    public static final int GEM_RECORDS = 5;

}
