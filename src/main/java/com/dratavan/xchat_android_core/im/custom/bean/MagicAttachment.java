/*
 * Wraps a room message for a magic aimed at one mic user. It starts as 16/161 and treats its whole
 * data object as a MagicReceivedInfo, converted through Gson in both directions.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;

/**
 * A magic used on one mic user (16/161); the data is the MagicReceivedInfo.
 */
public class MagicAttachment extends CustomAttachment {

    private MagicReceivedInfo magicReceivedInfo;

    public MagicAttachment() {
        super(16, 161);
    }

    public MagicReceivedInfo getMagicReceivedInfo() {
        return magicReceivedInfo;
    }

    public void setMagicReceivedInfo(MagicReceivedInfo magicReceivedInfo) {
        this.magicReceivedInfo = magicReceivedInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        magicReceivedInfo = new Gson().fromJson(data.toJSONString(), MagicReceivedInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // Gson writes the model to text, and fastjson parses that text back into the JSONObject
        // that toJson sends.
        return JSONObject.parseObject(new Gson().toJson(magicReceivedInfo));
    }
}
