package com.dratavan.xchat_android_core.pay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A union-pay order waiting for the pay password, with the bank cards it may be paid from.
 */
public class UnionPayOrder implements Serializable {
    private String orderNo;
    private List<BankCardBean> cardInfos;

    public String getOrderNo() {
        return orderNo;
    }

    public List<BankCardBean> getCardInfos() {
        return cardInfos;
    }
}
