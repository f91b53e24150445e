package com.dratavan.xchat_android_core.auth.exception;

/**
 * Login refused because the account or the device is banned: the message is the reason, the
 * date the time (ms) the ban ends.
 */
public class BanAccountException extends Exception {
    private final long date;

    public BanAccountException(String reason, long date) {
        super(reason);
        this.date = date;
    }

    public long getDate() {
        return date;
    }
}
