/*
 * Carries a single-target gift and its sender between the IM message and the app model. Parsing
 * goes from the fastjson object to text and then to Gson, so GiftReceiveInfo is mapped by Gson's
 * field rules rather than fastjson's. packData reverses the same path. uid stays a string here.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;

/**
 * A gift sent to one user (first 3; 31 in a room or a chat, 33 a lucky gift's burst; 28/281 on the
 * home page): uid is the sender.
 */
public class GiftAttachment extends CustomAttachment {

    private String uid;
    private GiftReceiveInfo giftReceiveInfo;

    public GiftAttachment(int first, int second) {
        super(first, second);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    public void setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        JSONObject info = data.getJSONObject("giftReceiveInfo");
        // A message without giftReceiveInfo leaves the field null rather than holding an empty
        // object.
        giftReceiveInfo = info == null ? null : new Gson().fromJson(info.toJSONString(), GiftReceiveInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        // Skipping the key when there is no gift keeps a null value out of the data, so parsing
        // the packed data gives null again.
        if (giftReceiveInfo != null) {
            data.put("giftReceiveInfo", JSONObject.parseObject(new Gson().toJson(giftReceiveInfo)));
        }
        return data;
    }
}
