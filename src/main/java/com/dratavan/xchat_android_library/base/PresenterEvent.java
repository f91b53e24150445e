package com.dratavan.xchat_android_library.base;

/**
 * Lifecycle of a presenter: created with it, destroyed with the screen that holds it.
 */
public enum PresenterEvent {
    CREATE,
    DESTROY
}
