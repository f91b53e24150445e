package com.dratavan.xchat_android_core.room.bean;

/**
 * Bus event: the user card asks to bring an account up to a mic seat.
 */
public class UpMic {
    public String account;

    public UpMic(String account) {
        this.account = account;
    }
}
