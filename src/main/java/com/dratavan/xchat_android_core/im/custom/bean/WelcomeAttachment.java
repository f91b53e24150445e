/*
 * Carries the sender's and target's nicks and uids under a fixed main type 2 and subtype 24. It
 * reads and writes the same four keys.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class WelcomeAttachment extends CustomAttachment {

    public String sendNick;

    public String targetNick;

    public long sendUid;

    public long targetUid;


    public WelcomeAttachment() {
        super(2, 24);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        sendNick = data.getString("sendNick");
        targetNick = data.getString("targetNick");
        // getLong returns a Long, so a missing sendUid or targetUid gives null, and unboxing that
        // into the long field throws.
        sendUid = data.getLong("sendUid");
        targetUid = data.getLong("targetUid");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("sendNick", sendNick);
        data.put("targetNick", targetNick);
        data.put("sendUid", sendUid);
        data.put("targetUid", targetUid);
        return data;
    }
}
