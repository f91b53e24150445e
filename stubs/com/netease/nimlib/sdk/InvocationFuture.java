// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
