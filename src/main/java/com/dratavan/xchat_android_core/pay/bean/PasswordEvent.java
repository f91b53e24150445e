package com.dratavan.xchat_android_core.pay.bean;

/**
 * Posted on EventBus when the user has entered the pay password.
 */
public class PasswordEvent {
    private final String password;

    public PasswordEvent(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
