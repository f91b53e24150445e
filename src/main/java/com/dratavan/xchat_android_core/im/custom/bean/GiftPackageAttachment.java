/*
 * Maps a gift-package message to its list of PrizeInfo and back. fastjson is used in both
 * directions, so the JSON keys must match the properties fastjson sees on PrizeInfo.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * A gift package was given to the user (first 55): the prizes in it.
 */
public class GiftPackageAttachment extends CustomAttachment {

    public List<PrizeInfo> prizes;

    public GiftPackageAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        JSONArray list = data.getJSONArray("prizes");
        // An absent prizes key gives an empty list instead of null, the same result as an empty
        // array.
        prizes = list == null ? new ArrayList<PrizeInfo>() : list.toJavaList(PrizeInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("prizes", JSON.toJSON(prizes));
        return data;
    }
}
