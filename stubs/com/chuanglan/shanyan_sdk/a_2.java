// Stand-in for Shanyan's OneKeyLoginManager (a one-key sign-in service, not served): no number can be fetched and nobody
// gets signed in; every call answers a failure code at once.
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.d.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.d.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.e.b;

public class a_2 {

    private static final int FAILED = 1023;
    private static final String RESULT = "{\"message\":\"not signed in\"}";
    private static final a_2 INSTANCE = new a_2();

    /** getInstance */
    public static a_2 a() {
        return INSTANCE;
    }

    /** getPhoneInfo */
    public void a(com.chuanglan.shanyan_sdk.d.c listener) {
        listener.a(FAILED, RESULT);
    }

    /** setAuthThemeConfig */
    public void a(b portrait, b landscape) {
    }

    /** openLoginAuth: the sign-in page cannot open. */
    public void a(boolean finish, OpenLoginAuthListener open, OneKeyLoginListener login) {
        open.a(FAILED, RESULT);
    }

    /** startAuthentication */
    public void a(com.chuanglan.shanyan_sdk.d.b listener) {
        listener.a(FAILED, RESULT);
    }

    /** setLoadingVisibility */
    public void b(boolean visible) {
    }

    /** finishAuthActivity */
    public void b() {
    }
}
