package com.dratavan.xchat_android_core.auth.event;

import lombok.Getter;

/** Posted when the API login has given the current uid (before the IM login). */
@Getter
public class GetCurrentUidEvent {
    private final boolean success;

    public GetCurrentUidEvent(boolean success) {
        this.success = success;
    }
}
