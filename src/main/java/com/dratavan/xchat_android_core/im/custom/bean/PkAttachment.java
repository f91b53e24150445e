/*
 * Wraps a RoomPkInfo under first code 51 and a caller-chosen second code, converting the whole
 * data object with Gson in both directions.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.room.RoomPkInfo;

public class PkAttachment extends CustomAttachment {

    public PkAttachment(int second) {
        super(51, second);
    }

    public RoomPkInfo roomPkInfo;

    @Override
    protected void parseData(JSONObject data) {
        // A parse failure is logged with the raw JSON, and roomPkInfo is left unchanged.
        try {
            this.roomPkInfo = new Gson().fromJson(data.toJSONString(), RoomPkInfo.class);
        } catch (Exception e) {
            LogUtil.e(data.toJSONString());
            LogUtil.e(e.getMessage());
        }
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(roomPkInfo));
    }

}
