/*
 * Holds one title for a custom system message; parseData fills it from the "title" key of the
 * incoming JSON, and packData builds a fresh object carrying only that key.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A system message pointing to a topic (38/382).
 */
public class SysMsgMengShengTopicAttachment extends CustomAttachment {

    public String title;

    public SysMsgMengShengTopicAttachment(int first, int second) {
        super(first, second);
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
