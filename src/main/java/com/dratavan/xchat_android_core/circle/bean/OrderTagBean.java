package com.dratavan.xchat_android_core.circle.bean;

/**
 * A trade type an "order" post can offer, as moments/order/tags returns it.
 */
public class OrderTagBean {

    private String name;

    public String getName() {
        return name;
    }
}
