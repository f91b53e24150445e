package com.dratavan.xchat_android_library.c;

import com.dratavan.xchat_android_library.rxbus.RxBus;

/**
 * Kept under the shortened name its caller uses: hands a parsed notice to the app's event bus.
 */
public class b {

    public static void a(Object event) {
        RxBus.get().post(event);
    }
}
