package com.dratavan.xchat_android_core.user.event;

/** The current user has no nick yet: the profile is to be completed. */
public class NeedCompleteInfoEvent {
}
