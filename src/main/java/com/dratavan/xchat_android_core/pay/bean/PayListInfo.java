package com.dratavan.xchat_android_core.pay.bean;

import java.io.Serializable;

/**
 * A payment channel the server offers. type: 1 Alipay, 2 WeChat Pay, 3 UnionPay quick pay with a
 * bound card, 4 WeChat mini program; channel is passed back when a charge is applied for.
 */
public class PayListInfo implements Serializable {
    private String name;
    private int type;
    private String channel;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getChannel() {
        return channel;
    }
}
