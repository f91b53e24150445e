package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.activity.bean.LotteryInfo;

/**
 * "You won a lottery draw" (first 13); the recent list shows a fixed text for it. Its data is the
 * lottery activity's notice (LotteryInfo), which the main screen shows.
 */
public class LotteryAttachment extends CustomAttachment {
    public LotteryInfo lotteryInfo;

    public LotteryAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        lotteryInfo = data == null ? new LotteryInfo() : data.toJavaObject(LotteryInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(lotteryInfo);
    }
}
