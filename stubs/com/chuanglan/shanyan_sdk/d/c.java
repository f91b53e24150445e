// Stand-in for Shanyan one-key login's GetPhoneInfoListener (a sign-in service, not served).
package com.chuanglan.shanyan_sdk.d;

public interface c {
    void a(int code, String result);
}
