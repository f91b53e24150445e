package com.dratavan.xchat_android_core.auth.event;

/** The IM server signed this account out (another device logged in). */
public class KickOutEvent {
}
