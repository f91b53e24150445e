// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
