/*
 * Holds one lucky-room event's timing values and egg value, built from a RoomCritAttachment by
 * transform.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.im.custom.bean.RoomCritAttachment;

public class CritRoomAct {

    private static final long serialVersionUID = 3551054468290144687L;

    /*
     * 幸运房间持续时间
     */
    public int critEffectiveTime;

    /**
     * 彩蛋价值
     */
    public long critEggNum;

    /*
     * 幸运房间提醒间隔(全服广播)
     */
    public int critNoticeEffectiveTime;

    /*
     * 幸运房间全服广播时间
     */
    public long critRoomNoticeTime;

    /*
     * 幸运房间开启时间
     */
    public long critRoomOpenTime;

    /*
     * 此属性为系统时间,为语音房此活动的
     */
    public long systemTime;


    /**
     * Copies six values from the attachment into a fresh object. A null attachment throws
     * NullPointerException on the first read. Every field is a primitive, so later changes to the
     * attachment never reach the returned object.
     */
    public static CritRoomAct transform(RoomCritAttachment attachment){
        CritRoomAct roomAct = new CritRoomAct();
        roomAct.critRoomOpenTime = attachment.critRoomOpenTime;
        roomAct.critEffectiveTime = attachment.critEffectiveTime;
        roomAct.critRoomNoticeTime = attachment.critRoomNoticeTime;
        roomAct.critNoticeEffectiveTime = attachment.critNoticeEffectiveTime;
        roomAct.critEggNum = attachment.critEggNum;
        roomAct.systemTime = attachment.systemTime;
        return roomAct;
    }
}
