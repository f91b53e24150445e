package com.dratavan.xchat_android_core.room.bean;

/**
 * One line of a win notice (RoomBoxPrizeAttachment.msgList): who won what, and in which activity
 * (RoomBoxPrizeAttachment.ACT_TYPE_DANDAN or ACT_TYPE_WHEEL_SURF).
 */
public class PrizeBean {
    public String nick;
    public String prizeName;
    public int actType;

    public String getNick() {
        return nick;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getActType() {
        return actType;
    }
}
