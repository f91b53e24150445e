package com.dratavan.xchat_android_core.exception;

/** The server's answer could not be understood. */
public class UnKnowException extends Exception {
    public UnKnowException() {
        super("未知错误");
    }
}
