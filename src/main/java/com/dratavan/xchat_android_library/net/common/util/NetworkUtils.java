/*
 * Forwards the network availability check unchanged to NetworkUtil2.
 */
package com.dratavan.xchat_android_library.net.common.util;

import android.content.Context;

import com.dratavan.xchat_android_library.utils.NetworkUtil2;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil2.isNetworkAvailable(context);
    }
}
