package com.dratavan.xchat_android_core.room.exception;

/**
 * A room message refused by the IM service's anti-spam check.
 */
public class AntiSpamHitException extends Exception {
    public AntiSpamHitException(String message) {
        super(message);
    }
}
