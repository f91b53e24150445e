/*
 * Carries a list of lucky-gift receipts under caller-chosen first and second codes, stored in the
 * data object as the luckyGiftList array. parseData lets Gson build the whole list from that
 * array, while packData rebuilds the array by copying eleven fields from each entry by hand. A
 * field that Gson reads but packData does not copy is therefore lost when the attachment is packed
 * again.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;

import java.util.List;

public class MultiLuckyGiftAttachment extends CustomAttachment {

    private List<GiftReceiveInfo> multiLuckyGiftReceiveInfos;
    /**
     * uid lives only on this instance: parseData does not read it and packData does not write it.
     */
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public  MultiLuckyGiftAttachment( int first, int second) {
        super(first, second);
    }

    public List<GiftReceiveInfo> getMultiLuckyGiftReceiveInfos() {
        return multiLuckyGiftReceiveInfos;
    }

    public void setMultiLuckyGiftReceiveInfos(List<GiftReceiveInfo> multiLuckyGiftReceiveInfos) {
        this.multiLuckyGiftReceiveInfos = multiLuckyGiftReceiveInfos;
    }


    @Override
    protected void parseData(JSONObject data) {
        // The Type token makes Gson create MultiLuckyGiftReceiveInfo elements even though the
        // field is typed as GiftReceiveInfo. If the luckyGiftList key is missing, getJSONArray
        // returns null and the toString call throws.
        multiLuckyGiftReceiveInfos = new Gson().fromJson(data.getJSONArray("luckyGiftList").toString(), new TypeToken<List<MultiLuckyGiftReceiveInfo>>() {
        }.getType());
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // The list must be set before packing: a null list throws NullPointerException here, and
        // an empty list yields an empty luckyGiftList array.
        for (GiftReceiveInfo multiLuckyGiftReceiveInfo : multiLuckyGiftReceiveInfos) {
            JSONObject json = new JSONObject();
            json.put("uid", multiLuckyGiftReceiveInfo.getUid());
            json.put("giftId", multiLuckyGiftReceiveInfo.getGiftId());
            json.put("avatar", multiLuckyGiftReceiveInfo.getAvatar());
            json.put("nick", multiLuckyGiftReceiveInfo.getNick());
            json.put("giftNum", multiLuckyGiftReceiveInfo.getGiftNum());
            json.put("gift", multiLuckyGiftReceiveInfo.getGift());
            json.put("sendGiftName", multiLuckyGiftReceiveInfo.getSendGiftName());
            json.put("sendGiftVggUrl", multiLuckyGiftReceiveInfo.getSendGiftVggUrl());
            json.put("targetAvatar", multiLuckyGiftReceiveInfo.getTargetAvatar());
            json.put("targetNick", multiLuckyGiftReceiveInfo.getTargetNick());
            json.put("targetUid", multiLuckyGiftReceiveInfo.getTargetUid());
            jsonArray.add(json);
        }
        data.put("luckyGiftList", jsonArray);
        return data;
    }

    /**
     * Adds the inherited first and second codes so that logged output shows which message pair
     * this is.
     */
    @Override
    public String toString() {
        return "MultiLuckyGiftAttachment{" +
                "multiLuckyGiftReceiveInfos=" + multiLuckyGiftReceiveInfos +
                ", uid='" + uid + '\'' +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
