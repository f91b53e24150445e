/*
 * Carries turntable state as a main type 48 attachment: current and maximum magic values,
 * fill-animation duration, open time, available turns and a server time. parseData reads all six
 * keys; packData writes the first five, so systemTime is set only from received data.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
public class RoomTurnTableAttachment extends CustomAttachment {

    /**
     * 	当前已填充魔棒值
     */
    public int curMagicValue;

    /**
     * 	填充魔棒动效时长
     */
    public int magicDuration;

    /**
     * 	转盘开启时间
     */
    public long magicOpenTime;

    /**
     * 	转盘最大魔棒值
     */
    public int maxMagicValue;

    /**
     * 	可转数量
     */
    public int turnAvailableNum;


    /**
     * 系统时间
     */
    public long systemTime;

    /**
     * Uses the same main type 48 as the crit attachments; only the subtype differs.
     */
    public RoomTurnTableAttachment(int subType) {
        super(48, subType);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing keys read as 0 through fastjson's getIntValue and getLongValue.
        curMagicValue = data.getIntValue("curMagicValue");
        magicDuration = data.getIntValue("magicDuration");
        magicOpenTime = data.getLongValue("magicOpenTime");
        maxMagicValue = data.getIntValue("maxMagicValue");
        turnAvailableNum = data.getIntValue("turnAvailableNum");
        systemTime = data.getLongValue("systemTime");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("curMagicValue", curMagicValue);
        data.put("magicDuration", magicDuration);
        data.put("magicOpenTime", magicOpenTime);
        data.put("maxMagicValue", maxMagicValue);
        data.put("turnAvailableNum", turnAvailableNum);
        return data;
    }
}
