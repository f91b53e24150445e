package com.dratavan.xchat_android_core.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * The state of one mic seat (the room's positions run from -1, the owner's seat, to 8): locked,
 * muted, the VIP seat's holder, the end of the seat's countdown, and in blind-date rooms the
 * choice made from it (isChosen 0 none, 1 chose the seat relationMicPosition, 2 was chosen).
 */
@Data
public class RoomMicInfo implements Serializable {
    private int position;
    private boolean micLock;
    private boolean micMute;
    private boolean vip;
    private long uid;
    private long expiredTime;
    private int isChosen;
    private int relationMicPosition;

    public RoomMicInfo() {
    }

    public RoomMicInfo(int position) {
        this.position = position;
    }
}
