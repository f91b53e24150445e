package com.dratavan.xchat_android_core.bean.attachmsg;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * Mic seat and room-management messages. First 8: 81 invites uid up to micPosition, 82 tells that
 * uid was taken off the mic by handleUid, 83 carries the new state (micInfo) of seat micPosition.
 * First 18: 181 tells that uid was put out of the room, 182 that uid was blacklisted.
 */
public class RoomQueueMsgAttachment extends CustomAttachment {

    public long uid;
    public String targetNick;
    public long handleUid;
    public String handleNick;
    public int micPosition;
    public RoomMicInfo micInfo;

    public RoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data == null) {
            return;
        }
        uid = data.getLongValue("uid");
        targetNick = data.getString("targetNick");
        handleUid = data.getLongValue("handleUid");
        handleNick = data.getString("handleNick");
        micPosition = data.getIntValue("micPosition");
        JSONObject info = data.getJSONObject("micInfo");
        micInfo = info == null ? null : info.toJavaObject(RoomMicInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("targetNick", targetNick);
        data.put("handleUid", handleUid);
        data.put("handleNick", handleNick);
        data.put("micPosition", micPosition);
        if (micInfo != null) {
            data.put("micInfo", JSONObject.toJSON(micInfo));
        }
        return data;
    }
}
