/*
 * Base for settings tests: signIn logs the seed user in with PHONE and refreshes the cached user
 * info, and signOut resets AuthModel after each test. serverUser returns the server's JSON record
 * for UID, which tests edit before signIn or read afterwards.
 */
package com.dratavan.cutesound.ui.setting;

import com.dratavan.cutesound.testutil.StandInServerTest;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.google.gson.JsonObject;

import org.junit.After;

import standin.server.ApiServer;

/** A seed user signed in against the stand-in server. */
public abstract class SignedInTest extends StandInServerTest {
    protected static final long UID = 10001;
    protected static final String PHONE = "13800000001";

    protected void signIn() throws Exception {
        await(AuthModel.get().login(PHONE, "123456")).assertNoErrors();
        await(UserModel.get().updateCurrentUserInfo()).assertNoErrors();
    }

    @After
    public void signOut() {
        AuthModel.get().reset();
    }

    protected static JsonObject serverUser() throws Exception {
        return ApiServer.state().user(UID);
    }
}
