/*
 * Carries a nick and a gold amount under the fixed pair 50/502, read and written under the same
 * two keys.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class OpenRedPacketAttachment extends CustomAttachment {
    public String nick;
    public int goldNum;

    public OpenRedPacketAttachment() {
        super(50, 502);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        nick=data.getString("nick");
        // getInteger is unboxed into an int, so a missing goldNum key throws NullPointerException.
        goldNum=data.getInteger("goldNum");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nick", nick);
        data.put("goldNum", goldNum);
        return data;
    }
}
