package com.dratavan.xchat_android_core.room.bean;

/**
 * The box rule picture (box/configimgurl).
 */
public class ConfigImgUrl {
    private String ruleUrl;

    public String getRuleUrl() {
        return ruleUrl;
    }
}
