package com.dratavan.xchat_android_core.linked.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * What a deep link that opened the app carries: its channel, the inviting user, and (type "2")
 * the room to enter.
 */
@Data
public class LinkedInfo implements Serializable {
    private String type;
    private String roomUid;
    private String uid;
    private String channel;
}
