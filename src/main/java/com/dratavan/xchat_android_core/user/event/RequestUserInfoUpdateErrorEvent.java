package com.dratavan.xchat_android_core.user.event;

/** Saving the current user's profile failed, with the message to show. */
public class RequestUserInfoUpdateErrorEvent {
    private final String errorMsg;

    public RequestUserInfoUpdateErrorEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
