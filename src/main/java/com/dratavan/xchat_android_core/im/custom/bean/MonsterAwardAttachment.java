/*
 * Reads and writes one title string for a monster-hunt award message, starting as 19/191.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * The award of a monster hunt (19/191).
 */
public class MonsterAwardAttachment extends CustomAttachment {

    public String title;

    public MonsterAwardAttachment() {
        super(19, 191);
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString returns null when the key is missing, so a message without a title leaves
        // title null.
        title = data.getString("title");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        return data;
    }
}
