package com.dratavan.xchat_android_core.auth.event;

/** Posted when the user logs out or the session is no longer valid. */
public class LogoutEvent {
}
