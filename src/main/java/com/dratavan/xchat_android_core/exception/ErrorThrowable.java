package com.dratavan.xchat_android_core.exception;

/** An error known by its code, given as the message (e.g. "50012"). */
public class ErrorThrowable extends Throwable {
    public ErrorThrowable(String code) {
        super(code);
    }
}
