/*
 * Holds one text message under the "msg" key. The caller supplies both type codes.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class RoomSysMsgAttachment extends CustomAttachment {

    private String msg;

    public RoomSysMsgAttachment(int main, int sub) {
        super(main, sub);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString yields null when the key is absent, and packData then writes that null back
        // under "msg".
        msg = data.getString("msg");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        return data;
    }
}
