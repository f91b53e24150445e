package com.dratavan.xchat_android_core.room.queue.bean;

import lombok.Data;

/**
 * A gift receiver offered by the gift dialogs: a seated member (or the room owner) and the seat.
 */
@Data
public class MicMemberInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int micPosition;
    private boolean roomOwnner;
}
