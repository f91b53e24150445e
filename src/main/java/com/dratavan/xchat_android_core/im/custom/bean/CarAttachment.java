package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A car (first 15): a notice about one's car, or a car driving into a room.
 */
public class CarAttachment extends CustomAttachment {

    /** The text shown for it in a private chat. */
    public String msg;
    /** The car's effect (an SVGA url), played when the car drives into a room. */
    public String effect;
    public long uid;
    public String nick;

    public CarAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        msg = data.getString("msg");
        effect = data.getString("effect");
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        data.put("effect", effect);
        data.put("uid", uid);
        data.put("nick", nick);
        return data;
    }
}
