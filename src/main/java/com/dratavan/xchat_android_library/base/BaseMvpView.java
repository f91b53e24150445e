package com.dratavan.xchat_android_library.base;

/**
 * Marker for the view side of a presenter; each screen's view interface extends it.
 */
public interface BaseMvpView {
}
