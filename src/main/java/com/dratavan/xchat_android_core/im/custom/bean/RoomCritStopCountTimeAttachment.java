/*
 * A payload-free attachment under main type 48: parseData ignores its input and packData always
 * returns an empty JSON object.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class RoomCritStopCountTimeAttachment extends CustomAttachment {

    public RoomCritStopCountTimeAttachment(int subType) {
        super(48, subType);
    }

    /**
     * Leaves both type codes to CustomAttachment's own no-argument constructor.
     */
    public RoomCritStopCountTimeAttachment() {
        super();
    }

    @Override
    protected void parseData(JSONObject data) {
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        return data;
    }
}
