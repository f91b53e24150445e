package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/** A fan in a list of fans. */
@Data
public class FansInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
}
