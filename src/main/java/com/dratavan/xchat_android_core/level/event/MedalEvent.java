package com.dratavan.xchat_android_core.level.event;

/** The user was given a medal. */
public class MedalEvent {
}
