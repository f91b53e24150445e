package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Base of the app's custom IM messages: a "first"/"second" type pair and a "data" object, as
 * CustomAttachParser reads and packData writes them.
 */
public class CustomAttachment implements MsgAttachment {

    protected int first;
    protected int second;

    public CustomAttachment() {
    }

    public CustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * Fills the fields from the message's "data" object (null when the message has none).
     */
    public void fromJson(JSONObject data) {
        parseData(data);
    }

    protected void parseData(JSONObject data) {
    }

    protected JSONObject packData() {
        return null;
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(first, second, packData());
    }
}
