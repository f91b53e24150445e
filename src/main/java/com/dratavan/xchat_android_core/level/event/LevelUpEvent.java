package com.dratavan.xchat_android_core.level.event;

/** The user's wealth level went up. */
public class LevelUpEvent {
}
