package com.dratavan.xchat_android_core.pay;

/**
 * A refusal from the server that the payment page hands back with its code (e.g. 30006: no bank
 * card bound yet).
 */
public class FailReasonException extends Exception {
    private final int code;

    public FailReasonException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
