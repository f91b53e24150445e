/*
 * Wraps a RoomInfo as an attachment by passing through a JSON string in both directions, with Gson
 * for the object and fastjson for the JSONObject.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

public class RoomInfoAttachment extends CustomAttachment {

    public RoomInfo roomInfo;

    public RoomInfoAttachment(int main, int sub) {
        super(main, sub);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A Gson failure is logged together with the raw JSON and then swallowed. roomInfo keeps
        // its previous value, which is null on a fresh instance.
        try {
            roomInfo = new Gson().fromJson(data.toJSONString(), RoomInfo.class);
        } catch (Exception e) {
            LogUtil.e(data.toJSONString());
            LogUtil.e(e.getMessage());
        }
    }

    @Override
    protected JSONObject packData() {
        String src = new Gson().toJson(roomInfo);
        return JSONObject.parseObject(src);
    }
}
