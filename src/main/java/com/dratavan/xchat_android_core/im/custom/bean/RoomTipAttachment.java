package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A tip line of a room's public screen (first 2): 21 shared the room, 22 followed the owner, 23 the
 * robot's welcome, 24 one user welcomed another, 25 the hint to follow the room.
 */
public class RoomTipAttachment extends CustomAttachment {

    /** The user the tip is about (the one who shared, followed or welcomed). */
    public long uid;
    public String nick;
    public String targetNick;
    public String welcome;
    /** Local only: the follow button of this tip has been used. */
    public boolean clicked;

    public RoomTipAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        targetNick = data.getString("targetNick");
        welcome = data.getString("welcome");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("targetNick", targetNick);
        data.put("welcome", welcome);
        return data;
    }
}
