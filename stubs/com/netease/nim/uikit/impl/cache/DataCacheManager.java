// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.impl.cache;

public class DataCacheManager {

    /** NimUserInfoCache reads through to the SDK, so after a login there is nothing to build. */
    public static void buildDataCacheAsync() {
    }
}
