package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/** A user as lists of team members show them. */
@Data
public class SimpleUserInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
}
