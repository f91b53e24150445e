/*
 * Reads and writes the winner's nick and the prize name of a treasure-box hit. The type pair comes
 * from the caller, so this one class serves each of the second codes.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A critical hit of a room treasure box (26/267-269): who won which prize.
 */
public class RoomBoxCritAttachment extends CustomAttachment {

    private String nick;
    private String prizeName;

    public RoomBoxCritAttachment(int first, int second) {
        super(first, second);
    }

    public String getNick() {
        return nick;
    }

    public String getPrizeName() {
        return prizeName;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Both keys are read independently; a missing one leaves that field null without affecting
        // the other.
        nick = data.getString("nick");
        prizeName = data.getString("prizeName");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nick", nick);
        data.put("prizeName", prizeName);
        return data;
    }
}
