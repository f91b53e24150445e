/*
 * Shared base for the profile tests. It provides a host activity to launch screens from, signIn,
 * which logs in and loads the current user, and a sign-out after each test. It also has helpers
 * that follow started intents, click while draining the main looper, lay out list items, and read
 * or seed ApiServer state. launched and startedBy both consume host's queue of started intents, so
 * each started screen can be read only once.
 */
package com.dratavan.cutesound.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.testutil.StandInServerTest;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import standin.server.ApiError;
import standin.server.ApiServer;

/**
 * Seed users: 10001 小甜 (phone 13800000001, two medals, one lit) and 10002 阿杰 (works w1, and w2
 * that is gone); each follows the other.
 */
public abstract class ProfileTestBase extends StandInServerTest {
    /**
     * A plain activity built per test instance; screens are started from it, and its started
     * intents are read by launched and startedBy.
     */
    protected final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    protected static void signIn(String phone) throws Exception {
        // Login and loading the user info are each awaited in turn, so every test starts with the
        // current user's info in place.
        await(AuthModel.get().login(phone, "123456")).assertNoErrors();
        await(UserModel.get().updateCurrentUserInfo()).assertNoErrors();
    }

    @After
    public void signOut() {
        // Resetting after each test keeps one test's session from leaking into the next.
        AuthModel.get().reset();
    }

    /** The activity that from just started, created and shown. */
    protected static <T extends Activity> T launched(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue. The activity is then built
        // from that same intent so that its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String startedBy(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing was started, so the assertEquals callers fail on a mismatch
        // instead of a NullPointerException.
        return next == null ? null : next.getComponent().getClassName();
    }

    protected static void click(View view) {
        view.performClick();
        // Work posted by the click, such as dialogs or started activities, runs on the main
        // looper; draining it here lets the test read the result at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void confirm() {
        // Presses the positive button of the most recent dialog; a dialog must have been shown
        // before this is called.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The item view at position, laid out first if the list has not been yet. */
    protected static View item(RecyclerView list, int position) {
        // Holders exist only after layout. The list is measured and laid out at 1080×1920, so only
        // positions that fit in that area can be returned.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static JsonObject serverUser(long uid) {
        try {
            return ApiServer.state().user(uid);
        } catch (ApiError e) {
            // ApiError is rethrown as an AssertionError, so callers need not declare it and a
            // missing user fails the test with its cause.
            throw new AssertionError(e);
        }
    }

    /** Puts gifts on uid's wall as the gift area stores them: {name, count, lit}... */
    protected static void giveGifts(long uid, Object... nameCountLit) {
        // Expects the arguments in triples of String, Integer and Boolean. giftId counts triples
        // from 1, so for example the triple at index 6 gets id 3. The put below replaces any
        // earlier wall for uid.
        JsonArray wall = new JsonArray();
        for (int i = 0; i < nameCountLit.length; i += 3) {
            JsonObject gift = new JsonObject();
            gift.addProperty("giftId", i / 3 + 1);
            gift.addProperty("giftName", (String) nameCountLit[i]);
            gift.addProperty("picUrl", "");
            gift.addProperty("reciveCount", (Integer) nameCountLit[i + 1]);
            gift.addProperty("lightUp", (Boolean) nameCountLit[i + 2]);
            wall.add(gift);
        }
        Map<Long, JsonArray> walls = ApiServer.state().collection("giftWalls", HashMap::new);
        walls.put(uid, wall);
    }
}
