package com.dratavan.xchat_android_core.room.bean;

/**
 * Bus event: open the user card of an account (micPosition -2 when it isn't taken from a seat).
 */
public class ShowUserInfoDialog {
    public String acount;
    public int micPosition;

    public ShowUserInfoDialog(String acount, int micPosition) {
        this.acount = acount;
        this.micPosition = micPosition;
    }
}
