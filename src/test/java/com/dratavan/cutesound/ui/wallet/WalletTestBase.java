/*
 * Base for wallet tests. signIn sets the phone, certification and pay-password flags on the server
 * user, stores the encoded pay password when asked, logs in, and clears the cached wallet so
 * screens read it again. open() records every activity it builds, so closeScreens can unregister
 * those still on EventBus. The WalletRoutes.bank callback is saved before each test and restored
 * after it, because tests replace it. The static helpers drive Robolectric: started() and pay()
 * consume started intents, enterPayPassword types into the password sheet, clickItem lays a list
 * out before tapping, and adapters() collects list adapters from a view tree.
 */
package com.dratavan.cutesound.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.testutil.StandInServerTest;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.PaymentActivity;
import com.dratavan.xchat_android_core.user.UserModel;
import com.google.gson.JsonObject;
import com.jungly.gridpasswordview.GridPasswordView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.ApiServer;
import standin.server.WalletRoutes;

/** Signs 10001 (5000 gold, 600 black and 800 silver beans) in and drives the wallet screens. */
abstract class WalletTestBase extends StandInServerTest {
    static final long UID = 10001;
    static final String PAY_PASSWORD = "123456";

    /**
     * Every activity built through open(), kept for the EventBus cleanup.
     */
    private final List<Activity> opened = new ArrayList<>();
    /**
     * The bank callback as it was before the test; a test may replace the static, so it is put
     * back afterwards.
     */
    private WalletRoutes.Bank bank;

    @Before
    public void keepBank() {
        bank = WalletRoutes.bank;
    }

    @After
    public void closeScreens() {
        WalletRoutes.bank = bank;
        for (Activity activity : opened) {
            // Only activities that are still registered are unregistered.
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
    }

    void signIn(boolean certified, boolean payPassword) throws Exception {
        JsonObject user = ApiServer.state().users.get(UID);
        user.addProperty("isBindPhone", true);
        user.addProperty("isCertified", certified);
        user.addProperty("isBindPaymentPwd", payPassword);
        if (payPassword) {
            // The password is stored with the same DESAndBase64 encoding the tests use when they
            // send it, so entering PAY_PASSWORD matches.
            Map<Long, String> passwords = ApiServer.state().collection("payPasswords", HashMap::new);
            passwords.put(UID, BaseModel.DESAndBase64(PAY_PASSWORD));
        }
        await(AuthModel.get().login("13800000001", "123456")).assertNoErrors();
        await(UserModel.get().updateCurrentUserInfo()).assertNoErrors();
        // Clearing the cached wallet makes screens read the wallet from the server rather than
        // show a cached one.
        PayModel.get().setCurrentWalletInfo(null);
    }

    <T extends Activity> T open(Class<T> screen) {
        // Builds an explicit intent for the screen class.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        opened.add(activity);
        // Runs queued main-looper work, so posted UI updates are done before the caller checks the
        // screen.
        idle();
        return activity;
    }

    /** The screen the activity just started, as the app asked for it. */
    static Intent started(Activity from, Class<?> screen) {
        // Consumes the next started intent and checks that it targets the expected screen. If
        // nothing was started, intent is null and the lookup throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the payment page that the screen started and hands its result back to the screen. */
    void pay(Activity from) throws Exception {
        // The screen must have started PaymentActivity for a result. The page is built from that
        // same intent and run until it finishes.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), request.intent.getComponent().getClassName());
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, request.intent).setup().get();
        waitUntil(payment::isFinishing);
        // The page's result code and data are delivered back to the caller, matched to the
        // original request intent.
        shadowOf(from).receiveResult(request.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        idle();
    }

    /** Types the password into the pay-password sheet the screen shows. */
    static void enterPayPassword(FragmentActivity screen, String password) throws Exception {
        // The sheet is a DialogFragment with the tag PassWordFragment. The password is typed into
        // the first child EditText of its GridPasswordView.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("PassWordFragment") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PassWordFragment");
        GridPasswordView input = (GridPasswordView) sheet.getDialog().findViewById(R.id.gpv_pay_password);
        ((EditText) input.getChildAt(0)).setText(password);
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the list's row at position, laying the list out first. */
    static void clickItem(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 1080 by 1920 so that view holders exist for
        // the visible positions. Without a layout, findViewHolderForAdapterPosition has no holder
        // to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The list adapters under root. */
    static List<BaseQuickAdapter<?, ?>> adapters(View root, List<BaseQuickAdapter<?, ?>> found) {
        // Depth-first walk. A RecyclerView whose adapter is a BaseQuickAdapter is added and not
        // searched further, and any other ViewGroup is searched child by child. The same found
        // list is returned.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof BaseQuickAdapter) {
            found.add((BaseQuickAdapter<?, ?>) ((RecyclerView) root).getAdapter());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                adapters(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    static JsonObject serverWallet() {
        // The wallet JSON the server keeps for UID.
        return WalletRoutes.wallet(ApiServer.state(), UID);
    }
}
