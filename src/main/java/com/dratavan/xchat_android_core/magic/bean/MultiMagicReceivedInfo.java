package com.dratavan.xchat_android_core.magic.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A magic cast on every mic user of a room at once.
 */
@Data
public class MultiMagicReceivedInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int magicId;
    private int number;
    private List<Long> targetUids;
    private boolean needShowExplode;
}
