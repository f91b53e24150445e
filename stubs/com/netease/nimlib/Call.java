// Stand-in for the NIM IM SDK (not served in a usable version): a finished request; its callback runs on the main looper.
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.util.api.RequestResult;

/** The stand-in does the work when the call is made; the future only carries the outcome to the callback. */
public final class Call<T> implements AbortableFuture<T> {
    private final int code;
    private final T data;

    private Call(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public static <T> Call<T> ok(T data) {
        return new Call<>(200, data);
    }

    public static <T> Call<T> fail(int code) {
        return new Call<>(code, null);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) return;
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) callback.onSuccess(data);
                else callback.onFailed(code);
            }
        });
    }

    @Override
    public boolean abort() {
        return false;
    }

    public RequestResult<T> result() {
        return new RequestResult<>(code, data, null);
    }
}
