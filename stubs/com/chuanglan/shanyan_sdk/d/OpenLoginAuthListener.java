// Stand-in for Shanyan one-key login's listener for opening the sign-in page (a sign-in service, not served).
package com.chuanglan.shanyan_sdk.d;

public interface OpenLoginAuthListener {
    void a(int code, String result);
}
