/*
 * Maps a platform red-packet message's data object straight onto the nested RedPacketInfo with
 * fastjson, and packs it back the same way. getPacketName and setPacketName are the property
 * fastjson binds to the packetName key.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A red packet from the platform (first 11).
 */
public class RedPacketAttachment extends CustomAttachment {

    private RedPacketInfo redPacketInfo;

    public RedPacketAttachment(int first, int second) {
        super(first, second);
    }

    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        redPacketInfo = data.toJavaObject(RedPacketInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // toJSON of a plain bean yields a JSONObject, which is why the cast holds for
        // RedPacketInfo.
        return (JSONObject) JSONObject.toJSON(redPacketInfo);
    }

    /**
     * The red packet: its name as the platform gave it.
     */
    public static class RedPacketInfo {
        private String packetName;

        public String getPacketName() {
            return packetName;
        }

        public void setPacketName(String packetName) {
            this.packetName = packetName;
        }
    }
}
