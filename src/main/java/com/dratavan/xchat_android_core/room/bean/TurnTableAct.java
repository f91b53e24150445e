/*
 * Copies the magic-value and turn-count fields of a turntable room attachment into a plain holder
 * through the static transform factory. systemTime is boxed, so it may be null where the
 * attachment's value is null.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.im.custom.bean.RoomTurnTableAttachment;

public class TurnTableAct {
    public long magicOpenTime;
    public int maxMagicValue;
    public int curMagicValue;
    public int magicDuration;

    public int turnAvailableNum;
    public Long systemTime;

    public static TurnTableAct transform(RoomTurnTableAttachment at) {
        TurnTableAct act = new TurnTableAct();
        act.magicOpenTime = at.magicOpenTime;
        act.curMagicValue = at.curMagicValue;
        act.magicDuration = at.magicDuration;
        act.maxMagicValue = at.maxMagicValue;
        act.turnAvailableNum = at.turnAvailableNum;
        act.systemTime = at.systemTime;
        return act;
    }
}
