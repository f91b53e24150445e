package com.dratavan.xchat_android_core.user.event;

/** The current user's profile was saved. */
public class RequestUserInfoUpdateEvent {
}
