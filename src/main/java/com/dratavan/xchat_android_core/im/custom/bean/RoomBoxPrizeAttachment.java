/*
 * Carries a uid, a list of PrizeBean entries and a GiftNotifyLevel under caller-chosen first and
 * second codes. parseData needs all three keys to be present, and packData writes them back under
 * the same names.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.room.bean.GiftNotifyLevel;
import com.dratavan.xchat_android_core.room.bean.PrizeBean;

import java.util.ArrayList;

/**
 * @类名 RoomBoxPrizeAttachment
 * @描述 中奖通知
 */
public class RoomBoxPrizeAttachment extends CustomAttachment {

    public static final int ACT_TYPE_DANDAN = 1;
    public static final int ACT_TYPE_WHEEL_SURF = 2;
    // 中奖用户id
    public int uid;
    // 中奖的消息列表（就是中奖文案）
    public ArrayList<PrizeBean> msgList;
    //等级信息
    public GiftNotifyLevel level;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public ArrayList<PrizeBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(ArrayList<PrizeBean> msgList) {
        this.msgList = msgList;
    }

    public GiftNotifyLevel getLevel() {
        return level;
    }

    public void setLevel(GiftNotifyLevel level) {
        this.level = level;
    }

    public RoomBoxPrizeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // uid is unboxed from getInteger, so a missing uid throws NullPointerException. A missing
        // msgList or level also throws, when toString is called on null.
        uid = data.getInteger("uid");
        msgList = new ArrayList<>();
        msgList = (ArrayList<PrizeBean>) JSONObject.parseArray(data.getJSONArray("msgList").toString(), PrizeBean.class);
        level = JSONObject.parseObject(data.getJSONObject("level").toString(), GiftNotifyLevel.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("msgList", JSON.parseArray(JSON.toJSONString(msgList)));
        // level is stored as the bean itself, while msgList is first converted to a JSONArray;
        // fastjson serializes the bean when the object is turned into text.
        json.put("level", level);
        return json;
    }
}
