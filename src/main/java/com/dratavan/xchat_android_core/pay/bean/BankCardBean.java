/*
 * Serializable bean for one bank card in a UnionPay order; Lombok's @Data generates its getters,
 * setters, equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.pay.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class BankCardBean implements Serializable {

    private int recordId;//主键ID
    private int uid;//用户ID
    private String bankCardNo;//银行卡号
    private int defaultFlag;//是否默认银行卡  1是  0否
    private String bankName;//银行名称
    private String bankLogo;//银行卡logo
    private String cardType;//信用卡/储蓄卡

    public static final int CARD_DEFAULT_PAY = 1;
    public static final int CARD_NOT_DEFAULT_PAY = 0;

    /**
     * True only when defaultFlag is exactly 1, so any other value, not just 0, counts as not
     * default.
     */
    public boolean isDefaultPaymentCard() {
        return defaultFlag == CARD_DEFAULT_PAY;
    }

}
