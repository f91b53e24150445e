package com.dratavan.xchat_android_core.web.bean;

import java.io.Serializable;

import lombok.Data;

/** What a web page hands to the app; DataBean is a page to share. */
public class WebJsBeanInfo implements Serializable {

    @Data
    public static class DataBean implements Serializable {
        private String title;
        private String desc;
        private String imgUrl;
        private String showUrl;
    }
}
