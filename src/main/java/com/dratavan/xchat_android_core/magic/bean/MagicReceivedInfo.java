package com.dratavan.xchat_android_core.magic.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A magic one user cast on another in a room.
 */
@Data
public class MagicReceivedInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    private int magicId;
    private int number;
    private boolean needShowExplodeEffect;
}
