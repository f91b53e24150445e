/*
 * Wraps a room message about a magic cast on every mic user. It starts as 16/162, and its data
 * object is the whole MultiMagicReceivedInfo. parseData and packData pass the object through its
 * JSON text, so Gson, not fastjson, decides how fields map.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;

/**
 * A magic used on all mic users (16/162); the data is the MultiMagicReceivedInfo.
 */
public class MagicAllMicAttachment extends CustomAttachment {

    private MultiMagicReceivedInfo multiMagicReceivedInfo;

    public MagicAllMicAttachment() {
        super(16, 162);
    }

    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return multiMagicReceivedInfo;
    }

    public void setMultiMagicReceivedInfo(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        this.multiMagicReceivedInfo = multiMagicReceivedInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // There is no wrapper key: the data object itself is the model, unlike the gift
        // attachments, which nest it under a named key.
        multiMagicReceivedInfo = new Gson().fromJson(data.toJSONString(), MultiMagicReceivedInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(multiMagicReceivedInfo));
    }
}
