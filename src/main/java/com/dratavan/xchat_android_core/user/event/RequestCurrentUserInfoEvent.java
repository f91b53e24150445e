package com.dratavan.xchat_android_core.user.event;

/** Asks UserModel to load the current user's profile again. */
public class RequestCurrentUserInfoEvent {
}
