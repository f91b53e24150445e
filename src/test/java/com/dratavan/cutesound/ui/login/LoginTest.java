/*
 * Drives the login screens through Robolectric against the ApiServer state, with the seed user
 * (PHONE, UID), signIn and waitUntil coming from SignedInTest. Each test opens LoginActivity or
 * InputCodeActivity, fills the form through its data binding, and then polls with waitUntil,
 * because server replies arrive later than the click. Results are read from AuthModel's current
 * uid (0 while nobody is signed in), the NIM client status, and the latest toast or alert dialog.
 * Server maps such as smsCodes and bans are read or written directly to set up and check each
 * case.
 */
package com.dratavan.cutesound.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dratavan.cutesound.databinding.ActivityLogin2Binding;
import com.dratavan.cutesound.ui.setting.SignedInTest;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

import standin.server.ApiServer;

/** The login page: SMS code, password, the outside sign-ins, and the ban and kicked-off notices. */
public class LoginTest extends SignedInTest {
    /**
     * A number other than the seed PHONE; after the SMS sign-in, the server's uidByPhone gives the
     * uid it was signed in as.
     */
    private static final String NEW_PHONE = "13900000011";

    /**
     * setup() takes the activity through create, start and resume, so its views and binding are
     * ready when this returns.
     */
    private static LoginActivity openLogin(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Order matters: the agreement box is ticked so the click isn't refused, and tvSwitchLogin
     * puts the form into password mode before the fields are filled; in that mode, clicking
     * tvGetCode submits the phone and password.
     */
    private static void loginWithPassword(ActivityLogin2Binding form, String phone, String password) {
        form.cbAgreement.setChecked(true);
        form.tvSwitchLogin.performClick();
        form.etPhone.setText(phone);
        form.etPassword.setText(password);
        form.tvGetCode.performClick();
    }

    /**
     * Gives "title|message" of the newest alert dialog, or null when none exists or it is no
     * longer showing, so it can be polled in waitUntil and both parts compared in one
     * assertEquals.
     */
    private static String latestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null
                : shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage();
    }

    @Test
    public void smsCodeSignsInAndClosesBothScreens() throws Exception {
        LoginActivity login = openLogin(null);
        ActivityLogin2Binding form = login.getBinding();
        form.cbAgreement.setChecked(true);
        form.etPhone.setText(NEW_PHONE);
        assertTrue(form.tvGetCode.isEnabled());
        form.tvGetCode.performClick();
        // In SMS mode the click doesn't sign in; it asks to start InputCodeActivity, which
        // Robolectric only records, so the test builds that screen itself from the recorded
        // intent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(InputCodeActivity.class.getName(), next.getComponent().getClassName());

        InputCodeActivity input = Robolectric.buildActivity(InputCodeActivity.class, next).setup().get();
        // Opening the code screen is what makes the server issue a code, so the test waits until
        // smsCodes holds one for the number before reading it.
        waitUntil(() -> ApiServer.state().smsCodes.containsKey(NEW_PHONE));
        String code = ApiServer.state().smsCodes.get(NEW_PHONE);
        ((EditText) input.getBinding().passwordView.getChildAt(0)).setText(code);
        // Filling the code field submits it with no button press, so success is seen as the code
        // screen finishing.
        waitUntil(input::isFinishing);

        assertEquals((long) ApiServer.state().uidByPhone(NEW_PHONE), AuthModel.get().getCurrentUid());
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        // The login page underneath finishes as well, so both screens close on success.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheScreenStays() throws Exception {
        Intent intent = new Intent().putExtra(InputCodeActivity.PHONE, NEW_PHONE);
        InputCodeActivity input = Robolectric.buildActivity(InputCodeActivity.class, intent).setup().get();
        waitUntil(() -> ApiServer.state().smsCodes.containsKey(NEW_PHONE));
        // Makes a code that surely differs from the real one: if the real code starts with "1" the
        // all-2 string is used, otherwise the all-1 string, so the first digit already differs.
        String wrong = ApiServer.state().smsCodes.get(NEW_PHONE).startsWith("1") ? "22222" : "11111";
        ((EditText) input.getBinding().passwordView.getChildAt(0)).setText(wrong);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The refusal only toasts; the code screen stays open and no uid is set.
        assertFalse(input.isFinishing());
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void passwordSignsInTheSeedUser() throws Exception {
        LoginActivity login = openLogin(null);
        ActivityLogin2Binding form = login.getBinding();
        // "123456" is the seed user's password on the server; ModifyPwdTest uses it as the old
        // login password too.
        loginWithPassword(form, PHONE, "123456");
        // passwordLayout turning visible shows that tvSwitchLogin did switch the form before
        // submitting.
        assertEquals(View.VISIBLE, form.passwordLayout.getVisibility());
        waitUntil(login::isFinishing);

        assertEquals(UID, AuthModel.get().getCurrentUid());
    }

    @Test
    public void nothingIsSentBeforeTheAgreementIsAccepted() throws Exception {
        // Granted up front, so that the page's own permission request on opening is not what is counted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = openLogin(null);
        login.getBinding().etPhone.setText(NEW_PHONE);
        login.getBinding().tvGetCode.performClick();

        // With the box unticked the click only toasts, and no started activity is recorded, so no
        // code screen was opened.
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** One-key, QQ and WeChat sign-in go through outside services, whose stand-ins sign nobody in. */
    @Test
    public void outsideSignInsLeaveTheLoginPageWithTheirReason() throws Exception {
        LoginActivity login = openLogin(null);
        ActivityLogin2Binding form = login.getBinding();
        form.cbAgreement.setChecked(true);

        // Each outside sign-in fails with its own toast; waiting for each text in turn checks both
        // paths, after which the page is still open and uid is 0.
        form.ivQqLogin.performClick();
        waitUntil(() -> "获取QQ登录信息错误".equals(ShadowToast.getTextOfLatestToast()));
        form.ivWeChatLogin.performClick();
        waitUntil(() -> "获取微信信息失败".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void bannedAccountSeesTheReasonAndTheEndDate() throws Exception {
        JsonObject ban = new JsonObject();
        ban.addProperty("reason", "发布广告");
        ban.addProperty("date", new GregorianCalendar(2030, 0, 2, 12, 0).getTimeInMillis());
        // The ban entry is keyed by the seed UID; "date" holds the end time in milliseconds.
        ApiServer.state().bans.put(UID, ban);
        LoginActivity login = openLogin(null);
        loginWithPassword(login.getBinding(), PHONE, "123456");
        waitUntil(() -> latestDialog() != null && latestDialog().startsWith("您被封号了|"));

        // The message holds the reason and the end time formatted to year, month and day only; the
        // noon hour set above doesn't appear.
        assertEquals("您被封号了|您的账号因发布广告被封禁\n解封时间：2030年01月02日", latestDialog());
        assertFalse(login.isFinishing());
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void kickedOutAccountIsSignedOutAndToldWhere() throws Exception {
        signIn();
        // Pushes a KICKOUT status through the Cloud singleton; the app reacts by signing out, seen
        // as the uid dropping back to 0.
        Cloud.get().kickOut(StatusCode.KICKOUT, 4);
        waitUntil(() -> AuthModel.get().getCurrentUid() == 0);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start needs a context to launch from; the bare host records the intent it builds with
        // true, and opening LoginActivity with that intent makes the page show the sign-out notice
        // dialog.
        LoginActivity.start(host, true);
        openLogin(shadowOf(host).getNextStartedActivity());

        assertEquals("下线通知|你的帐号在电脑端登录，被踢出下线，请确定帐号信息安全", latestDialog());
    }
}
