/*
 * Carries a guest card payload under the fixed pair 53/535, converting the whole data object to
 * and from one DataInfo bean with Gson; parseData and packData mirror each other, so a field added
 * to DataInfo travels both ways.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.Serializable;

import lombok.Data;

public class GuestCardAttachment extends CustomAttachment {

    public DataInfo dataInfo;

    public GuestCardAttachment() {
        super(53, 535);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        dataInfo = new Gson().fromJson(data.toJSONString(), DataInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(dataInfo));
    }

    /**
     * Lombok generates accessors, equals, hashCode and toString for these fields.
     */
    @Data
    public static class DataInfo implements Serializable {
        private int uid;
        private String nick;
        private String avatar;
        private int amount;
        private int roomUid;
        private String roomTitle;
        private String levelupBackgroundImg;
        private String levelName;
    }
}
