/*
 * Wraps a system message whose first type the constructor fixes at 23, leaving only second to the
 * caller. Its whole data object is one ErbanSysMsgInfo, converted through Gson in both directions.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;

/**
 * A system message (first 23; 231 and 232 ask for an answer); the data is the ErbanSysMsgInfo.
 */
public class SysMsgAttachment extends CustomAttachment {

    private ErbanSysMsgInfo erbanSysMsgInfo;

    public SysMsgAttachment(int second) {
        super(23, second);
    }

    public ErbanSysMsgInfo getErbanSysMsgInfo() {
        return erbanSysMsgInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The full data object is the model, so a key sent by the server is kept only if
        // ErbanSysMsgInfo declares a matching field.
        erbanSysMsgInfo = new Gson().fromJson(data.toJSONString(), ErbanSysMsgInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(erbanSysMsgInfo));
    }
}
