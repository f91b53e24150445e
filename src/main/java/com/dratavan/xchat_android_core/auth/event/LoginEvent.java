package com.dratavan.xchat_android_core.auth.event;

/** Posted once the user is logged in (API and IM). */
public class LoginEvent {
}
