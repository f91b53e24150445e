/*
 * Wraps a PersonActyModel under the fixed pair 52/521; Gson builds it from the whole data object
 * and packData turns it back into a fastjson object the same way.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.home.PersonActyModel;

public class HomeDynamicAttachment extends CustomAttachment {

    public HomeDynamicAttachment() {
        super(52, 521);
    }

    public PersonActyModel personActyModel;

    @Override
    protected void parseData(JSONObject data) {
        try {
            // On a Gson failure the raw JSON and the message are logged, and personActyModel stays
            // as it was (null on a new instance).
            this.personActyModel = new Gson().fromJson(data.toJSONString(), PersonActyModel.class);
        } catch (Exception e) {
            LogUtil.e(data.toJSONString());
            LogUtil.e(e.getMessage());
        }
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(personActyModel));
    }

}
