// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk;

import com.netease.nimlib.Call;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.util.api.RequestResult;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    /** One instance of each service class; all of them work on the shared {@link Cloud}. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object s = SERVICES.get(clazz);
        if (s == null) {
            try {
                s = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(clazz.getName(), e);
            }
            SERVICES.put(clazz, s);
        }
        return (T) s;
    }

    /** The work is done when the request is made, so this returns at once. */
    public static <T> RequestResult<T> syncRequest(InvocationFuture<T> future) {
        return ((Call<T>) future).result();
    }

    public static StatusCode getStatus() {
        return Cloud.get().status;
    }

    public static void toggleNotification(boolean on) {
    }
}
