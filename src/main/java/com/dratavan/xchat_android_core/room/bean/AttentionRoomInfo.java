package com.dratavan.xchat_android_core.room.bean;

import lombok.Data;

/**
 * A room the user has favourited, as the favourite-room list returns it.
 */
@Data
public class AttentionRoomInfo {
    private long uid;
    private long roomId;
    private int erbanNo;
    private String title;
    private String avatar;
    private String nick;
    private int onlineNum;
    private boolean valid;
}
