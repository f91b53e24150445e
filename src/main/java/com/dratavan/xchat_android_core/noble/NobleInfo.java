package com.dratavan.xchat_android_core.noble;

import java.io.Serializable;

import lombok.Data;

/**
 * A user's noble rank, as the noble notices carry it.
 */
@Data
public class NobleInfo implements Serializable {
    private int level;
    private String name;
    private String badge;
}
