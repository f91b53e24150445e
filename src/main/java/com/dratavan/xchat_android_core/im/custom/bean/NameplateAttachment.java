/*
 * Carries a uid and a list of NameplateBean entries. fastjson reads the nameplate array into
 * beans, and packData turns the beans back into a JSON array through a string round trip.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.room.bean.NameplateBean;

import java.util.ArrayList;

public class NameplateAttachment  extends CustomAttachment {
    public ArrayList<NameplateBean> nameplate;
    public String uid;

    public NameplateAttachment( int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        uid = data.getString("uid");
        nameplate=new ArrayList<>();
        // The nameplate key must be present, since a null array fails on toString, and the cast
        // requires the parsed list to be an ArrayList.
        nameplate = (ArrayList<NameplateBean>) JSONObject.parseArray(data.getJSONArray("nameplate").toString(), NameplateBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        json.put("uid",uid);
        json.put("nameplate", JSON.parseArray(JSON.toJSONString(nameplate)));
        return json;
    }
}
