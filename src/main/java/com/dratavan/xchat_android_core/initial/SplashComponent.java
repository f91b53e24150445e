package com.dratavan.xchat_android_core.initial;

import java.io.Serializable;

import lombok.Data;

/**
 * The splash ad: its picture, and where a tap goes (type 2 = a room, whose uid is the link;
 * type 3 = a web page).
 */
@Data
public class SplashComponent implements Serializable {
    private String pict;
    private String link;
    private int type;
}
