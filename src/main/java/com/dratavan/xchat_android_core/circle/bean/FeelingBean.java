package com.dratavan.xchat_android_core.circle.bean;

/**
 * A feeling chip: state 0 draws it as selected.
 */
public class FeelingBean {

    private int state;
    private String name;

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }
}
