package com.dratavan.xchat_android_core.user.event;

/** The action asked for needs a bound phone. */
public class NeedBindPhoneEvent {
}
