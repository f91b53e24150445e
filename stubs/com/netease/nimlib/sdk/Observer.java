// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
