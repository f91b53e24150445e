// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.Call;
import com.netease.nimlib.sdk.InvocationFuture;

public class MixPushService {
    public InvocationFuture<Void> enable(boolean enable) {
        return Call.ok(null);
    }
}
