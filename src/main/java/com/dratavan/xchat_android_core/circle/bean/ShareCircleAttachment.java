/*
 * Custom message attachment that carries one MeCircleBean; parseData fills it from incoming JSON
 * and packData writes it back out.
 */
package com.dratavan.xchat_android_core.circle.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class ShareCircleAttachment extends CustomAttachment {

    public ShareCircleAttachment() {
        super(22, 225);
    }

    public MeCircleBean circleInfo;

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        String jsonData = data.toJSONString();
        circleInfo = gson.fromJson(jsonData, MeCircleBean.class);
    }

    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(circleInfo);
        return JSONObject.parseObject(jsonStr);
    }
}
