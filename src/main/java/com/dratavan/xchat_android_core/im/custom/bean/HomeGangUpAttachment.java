/*
 * Wraps a PersonKaiheiModel under the fixed pair 52/522; Gson builds it from the whole data object
 * and packData turns it back into a fastjson object the same way.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.home.PersonKaiheiModel;

/**
 * <p> 开黑 </p>
 */
public class HomeGangUpAttachment extends CustomAttachment {

    public HomeGangUpAttachment() {
        super(52, 522);
    }

    public PersonKaiheiModel personKaiheiModel;

    @Override
    protected void parseData(JSONObject data) {
        try {
            // A parse failure is only logged, raw JSON first, and personKaiheiModel keeps its
            // previous value (null on a new instance).
            this.personKaiheiModel = new Gson().fromJson(data.toJSONString(), PersonKaiheiModel.class);
        } catch (Exception e) {
            LogUtil.e(data.toJSONString());
            LogUtil.e(e.getMessage());
        }
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(personKaiheiModel));
    }

}
