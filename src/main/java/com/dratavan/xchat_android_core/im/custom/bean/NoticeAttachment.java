/*
 * Holds the title of a platform notice message. There is no setter, so only parseData sets it, and
 * packData writes it back under the same key.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A notice from the platform (first 10).
 */
public class NoticeAttachment extends CustomAttachment {

    private String title;

    public NoticeAttachment(int first, int second) {
        super(first, second);
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        return data;
    }
}
