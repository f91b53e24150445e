/*
 * Wraps a group red-packet message whose whole data object is the LuckyMoneyInfo. The constructor
 * sets the type pair to 21/211. The data goes through a JSON-text round trip between fastjson and
 * Gson in both directions.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;

/**
 * A group red packet (21/211); the data is the LuckyMoneyInfo.
 */
public class LuckyMoneyAttachment extends CustomAttachment {

    private LuckyMoneyInfo luckyMoneyInfo;

    public LuckyMoneyAttachment() {
        super(21, 211);
    }

    public LuckyMoneyInfo getLuckyMoneyInfo() {
        return luckyMoneyInfo;
    }

    public void setLuckyMoneyInfo(LuckyMoneyInfo luckyMoneyInfo) {
        this.luckyMoneyInfo = luckyMoneyInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The entire data object becomes the model, so each key maps straight onto a
        // LuckyMoneyInfo field by Gson's naming.
        luckyMoneyInfo = new Gson().fromJson(data.toJSONString(), LuckyMoneyInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(luckyMoneyInfo));
    }
}
