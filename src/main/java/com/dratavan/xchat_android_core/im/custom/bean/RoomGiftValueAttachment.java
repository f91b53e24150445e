/*
 * Wraps the room message carrying mic-seat gift values. It starts as 42/421, and its whole data
 * object is one RoomGiftValue converted through its JSON text with Gson.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

/**
 * The gift values of a room's mic seats (42/421); the data is the RoomGiftValue.
 */
public class RoomGiftValueAttachment extends CustomAttachment {

    private RoomGiftValue roomGiftValue;

    public RoomGiftValueAttachment() {
        super(42, 421);
    }

    public RoomGiftValue getRoomGiftValue() {
        return roomGiftValue;
    }

    public void setRoomGiftValue(RoomGiftValue roomGiftValue) {
        this.roomGiftValue = roomGiftValue;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson maps the keys by RoomGiftValue's field names and ignores keys with no matching
        // field.
        roomGiftValue = new Gson().fromJson(data.toJSONString(), RoomGiftValue.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(roomGiftValue));
    }
}
