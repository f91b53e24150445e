package com.dratavan.cutesound.ui.setting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.cutesound.testutil.StandInServerTest;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.google.gson.JsonObject;

import org.junit.After;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.ApiServer;

/** A seed user signed in against the stand-in server, and a wait for the screens' async work. */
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

    /** The first view under root that shows text, or null. */
    protected static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until done holds (5 s at most). */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
