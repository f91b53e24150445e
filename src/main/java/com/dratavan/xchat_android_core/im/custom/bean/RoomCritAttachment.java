/*
 * Carries crit-mode room state as an attachment under main type 48. parseData copies six fields
 * from the incoming JSON; packData writes five of them back, so systemTime is only ever set from
 * received data.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class RoomCritAttachment extends CustomAttachment {

    /**
     * 闯关开始时间
     */
    public long critRoomOpenTime;

    /**
     * 闯关功能允许开启的时长
     */
    public int critEffectiveTime;

    /**
     * 关闭功能时的房间提示时间
     */
    public long critRoomNoticeTime;

    /**
     * 闯关关闭后，房间要提醒用户的有效时长
     */
    public int critNoticeEffectiveTime;

    public long critEggNum;


    public long systemTime;

    /**
     * Main type is fixed at 48 and the caller picks the subtype.
     */
    public RoomCritAttachment(int subType) {
        super(48, subType);
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getLongValue and getIntValue return 0 for a missing key, so absent fields
        // become 0 instead of failing.
        critRoomOpenTime = data.getLongValue("critRoomOpenTime");
        critEffectiveTime = data.getIntValue("critEffectiveTime");
        critRoomNoticeTime = data.getLongValue("critRoomNoticeTime");
        critNoticeEffectiveTime = data.getIntValue("critNoticeEffectiveTime");
        critEggNum = data.getLongValue("critEggNum");
        systemTime = data.getLongValue("systemTime");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // These keys match the ones parseData reads, so a packed object parses back to the same
        // five values.
        data.put("critRoomOpenTime", critRoomOpenTime);
        data.put("critEffectiveTime", critEffectiveTime);
        data.put("critRoomNoticeTime", critRoomNoticeTime);
        data.put("critNoticeEffectiveTime", critNoticeEffectiveTime);
        data.put("critEggNum", critEggNum);
        return data;
    }
}
