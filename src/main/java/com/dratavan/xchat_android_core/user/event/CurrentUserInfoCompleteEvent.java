package com.dratavan.xchat_android_core.user.event;

/** The current user's profile has been completed. */
public class CurrentUserInfoCompleteEvent {
}
