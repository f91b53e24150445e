package com.dratavan.xchat_android_core.level.event;

/** The user's charm level went up. */
public class CharmLevelUpEvent {
}
