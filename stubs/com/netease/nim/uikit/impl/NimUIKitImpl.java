// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.UIKitOptions;

public class NimUIKitImpl {
    private static final UIKitOptions options = new UIKitOptions();

    public static UIKitOptions getOptions() {
        return options;
    }
}
