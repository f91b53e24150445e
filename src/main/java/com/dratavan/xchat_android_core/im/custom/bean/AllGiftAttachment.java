/*
 * Custom IM attachment for a site-wide gift broadcast. parseData maps the incoming JSON into an
 * AllGiftInfo using Gson, and packData turns it back the same way. The JSON keys therefore match
 * the AllGiftInfo field names.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import lombok.Data;

/**
 * 说明：全站礼物
 */

public class AllGiftAttachment extends CustomAttachment {

    public AllGiftInfo allGiftInfo;

    public AllGiftInfo getAllGiftInfo() {
        return allGiftInfo;
    }

    public void setAllGiftInfo(AllGiftInfo allGiftInfo) {
        this.allGiftInfo = allGiftInfo;
    }

    public AllGiftAttachment(int main, int sub) {
        super(main, sub);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Passes through a string because the input is a fastjson object while Gson does the
        // mapping. Keys missing from the JSON leave their fields at null or 0.
        allGiftInfo = new Gson().fromJson(data.toJSONString(), AllGiftInfo.class);
    }

    @Override
    protected JSONObject packData() {
        String giftStr = new Gson().toJson(allGiftInfo);
        return JSONObject.parseObject(giftStr);
    }


    @Data
    public static class AllGiftInfo {
        public String giftUrl;
        public String sendNick;
        public String roomTitle;
        public String giftName;
        public String msg;
        public int giftNum;
        public long roomUid;
        public long sendUid;
        public long recvUid;
    }

}
