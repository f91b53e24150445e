/*
 * Carries a gift sent to several seats, and its sender, between the IM message and the app model.
 * Callers may pass either a MultiGiftReceiveInfo or a plain GiftReceiveInfo to
 * setMultiGiftAttachment, which turns both into the multi type. parseData and packData then map
 * that type through Gson under the multiGiftReceiveInfo key.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;

/**
 * A gift sent to several mic seats at once (12/121, and 26/266 out of a treasure box): uid is the sender.
 */
public class MultiGiftAttachment extends CustomAttachment {

    private String uid;
    private MultiGiftReceiveInfo multiGiftReceiveInfo;

    public MultiGiftAttachment(int first, int second) {
        super(first, second);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return multiGiftReceiveInfo;
    }

    /**
     * Takes the gift as the server returned it; a plain GiftReceiveInfo is copied into a
     * MultiGiftReceiveInfo.
     */
    public void setMultiGiftAttachment(GiftReceiveInfo giftReceiveInfo) {
        // Null, or an object already of the multi type, is kept as it is. It is the same object,
        // not a copy, so later changes to it show here.
        if (giftReceiveInfo == null || giftReceiveInfo instanceof MultiGiftReceiveInfo) {
            multiGiftReceiveInfo = (MultiGiftReceiveInfo) giftReceiveInfo;
        } else {
            Gson gson = new Gson();
            // A plain GiftReceiveInfo is written to JSON and read back as the subtype. Fields both
            // types share are copied, while fields only the subtype declares are not filled from
            // the source.
            multiGiftReceiveInfo = gson.fromJson(gson.toJson(giftReceiveInfo), MultiGiftReceiveInfo.class);
        }
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        JSONObject info = data.getJSONObject("multiGiftReceiveInfo");
        multiGiftReceiveInfo = info == null ? null : new Gson().fromJson(info.toJSONString(), MultiGiftReceiveInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        // Left out when null, so parsing the packed data sets the field to null again.
        if (multiGiftReceiveInfo != null) {
            data.put("multiGiftReceiveInfo", JSONObject.parseObject(new Gson().toJson(multiGiftReceiveInfo)));
        }
        return data;
    }
}
