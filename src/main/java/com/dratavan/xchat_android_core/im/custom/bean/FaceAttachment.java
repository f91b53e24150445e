/*
 * Turns a face message's data object into a sender uid and a list of FaceReceiveInfo, and back
 * again. parseData fills the fields when a message arrives, and packData builds the object that
 * toJson hands to CustomAttachParser. The list is converted by fastjson in both directions, so the
 * properties of FaceReceiveInfo decide the JSON keys.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Faces sent on a room's mics (first 9, and 25): uid is the sender.
 */
public class FaceAttachment extends CustomAttachment {

    private long uid;
    private List<FaceReceiveInfo> faceReceiveInfos;

    public FaceAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<FaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }

    public void setFaceReceiveInfos(List<FaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getLongValue yields 0 when the key is missing, so an absent sender reads as uid 0.
        uid = data.getLongValue("uid");
        JSONArray list = data.getJSONArray("faceReceiveInfos");
        // A missing list becomes an empty one, so code reading the parsed message can loop over it
        // without a null check.
        faceReceiveInfos = list == null ? new ArrayList<FaceReceiveInfo>() : list.toJavaList(FaceReceiveInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        // JSON.toJSON turns the list into a JSONArray; if the list was set to null, the stored
        // value is null.
        data.put("faceReceiveInfos", JSON.toJSON(faceReceiveInfos));
        return data;
    }
}
