/*
 * Wraps a RedPacketInfoV3 that Gson builds from the whole data object and packs back the same way,
 * under caller-chosen first and second codes.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV3;

public class RedPacket3Attachment extends CustomAttachment {
    private RedPacketInfoV3 redPacketInfo;
    /**
     * isGet is neither parsed nor packed, so its value exists only on this instance.
     */
    public boolean isGet;

    public RedPacketInfoV3 getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfoV3 redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    public RedPacket3Attachment( int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        try {
            // On failure only the exception message is logged, and redPacketInfo keeps its
            // previous value.
            redPacketInfo = new Gson().fromJson(data.toJSONString(), RedPacketInfoV3.class);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(new Gson().toJson(redPacketInfo));
    }

}
