// Stand-in for Shanyan one-key login's listener for the sign-in result (a sign-in service, not served).
package com.chuanglan.shanyan_sdk.d;

public interface OneKeyLoginListener {
    void a(int code, String result);
}
