// Stand-in for Shanyan one-key login's AuthenticationExecuteListener (a sign-in service, not served).
package com.chuanglan.shanyan_sdk.d;

public interface b {
    void a(int code, String result);
}
