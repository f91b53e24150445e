package com.dratavan.xchat_android_core.utils;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/** The release channel the app was set up with. */
public class ChannelUtil {

    public static String getChannel() {
        return BasicConfig.INSTANCE.getChannel();
    }
}
