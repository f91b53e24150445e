/*
 * Holds two durations in seconds, one for staying in a room and one for staying on the home page,
 * through plain getters and setters. It is Serializable so it can be passed whole.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

public class GiftNotifyLevel implements Serializable{

    /**
     * 在房间时间
     */
    private long roomStaySeconds;
    /**
     * 在首页时间
     */
    private long homeStaySeconds;

    public long getRoomStaySeconds() {
        return roomStaySeconds;
    }

    public void setRoomStaySeconds(long roomStaySeconds) {
        this.roomStaySeconds = roomStaySeconds;
    }

    public long getHomeStaySeconds() {
        return homeStaySeconds;
    }

    public void setHomeStaySeconds(long homeStaySeconds) {
        this.homeStaySeconds = homeStaySeconds;
    }
}
