package com.dratavan.xchat_android_core.user.event;

/** Saving the completed profile failed, with the message to show. */
public class CurrentUserInfoCompleteFailEvent {
    public final String errorMsg;

    public CurrentUserInfoCompleteFailEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
