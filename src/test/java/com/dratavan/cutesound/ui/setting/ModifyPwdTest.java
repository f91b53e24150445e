/*
 * Drives ModifyPwdActivity in the modes chosen by its "type" extra: setting a pay password
 * (FORGET_PAY_PWD), changing it (PAY_PWD) and changing the login password (LOGIN_PWD). Each test
 * fills the old, new and confirm fields and presses commit, then waits for a toast or for the
 * screen to finish. The server keeps pay passwords in the "payPasswords" collection and login
 * passwords in passwords, both as CryptoHelper.encrypt output, so expected values are encrypted
 * the same way. Flags on the server user are set before signIn so that the app reads them at
 * login.
 */
package com.dratavan.cutesound.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dratavan.cutesound.databinding.ActivityModifyPwdBinding;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_library.utils.crypto.CryptoHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.server.ApiServer;

/** The login and pay passwords, as the settings, the wallet and the income screens open ModifyPwdActivity. */
public class ModifyPwdTest extends SignedInTest {

    private static Map<Long, String> payPasswords() {
        // Gets the server collection of pay passwords keyed by uid, creating an empty HashMap when
        // none exists yet.
        return ApiServer.state().collection("payPasswords", HashMap::new);
    }

    private static ModifyPwdActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPwdActivity.class).putExtra("type", type);
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class, intent).setup().get();
        // Pushes the binding's pending values into the views right away rather than waiting for
        // the next frame, so the form matches its mode before anything is typed.
        screen.getBinding().executePendingBindings();
        return screen;
    }

    /**
     * The old field is passed as "" in the mode where no old pay password exists.
     */
    private static void type(ModifyPwdActivity screen, String old, String pwd, String confirm) {
        ActivityModifyPwdBinding form = screen.getBinding();
        form.etOldPwd.getEditText().setText(old);
        form.etNewPwd.getEditText().setText(pwd);
        form.etConfirmPwd.getEditText().setText(confirm);
        form.btnCommit.performClick();
    }

    @Test
    public void payPasswordIsSetWhenThereIsNone() throws Exception {
        signIn();
        ModifyPwdActivity screen = open(ModifyPwdActivity.FORGET_PAY_PWD);

        type(screen, "", "246810", "246810");
        waitUntil(screen::isFinishing);

        assertEquals(CryptoHelper.encrypt("246810"), payPasswords().get(UID));
        // The user's isBindPaymentPwd flag on the server is switched on as well.
        assertTrue(serverUser().get("isBindPaymentPwd").getAsBoolean());
    }

    @Test
    public void payPasswordChangeNeedsTheOldOne() throws Exception {
        // A pay password and the bound flag are seeded before signIn, so the screen opens in
        // change mode and asks for the old one.
        payPasswords().put(UID, CryptoHelper.encrypt("111111"));
        serverUser().addProperty("isBindPaymentPwd", true);
        signIn();
        ModifyPwdActivity screen = open(ModifyPwdActivity.PAY_PWD);

        type(screen, "000000", "222222", "222222");
        // A wrong old password is refused with a toast; the stored password is unchanged and the
        // screen stays open for a second try.
        waitUntil(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CryptoHelper.encrypt("111111"), payPasswords().get(UID));
        assertFalse(screen.isFinishing());

        type(screen, "111111", "222222", "222222");
        waitUntil(screen::isFinishing);
        assertEquals(CryptoHelper.encrypt("222222"), payPasswords().get(UID));
    }

    @Test
    public void payPasswordMustBeSixDigitsTypedTwiceAlike() throws Exception {
        signIn();
        ModifyPwdActivity screen = open(ModifyPwdActivity.FORGET_PAY_PWD);

        type(screen, "", "123456", "123457");
        // The mismatch and the six-digit length are checked right on the click: the toast is
        // asserted with no wait, and nothing reaches the server.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, "", "12345", "12345");
        assertEquals("密码长度必须为6位", ShadowToast.getTextOfLatestToast());
        assertFalse(payPasswords().containsKey(UID));
    }

    @Test
    public void loginPasswordIsChangedAndTheNewOneLogsIn() throws Exception {
        // Marks the seed user as having a login password before signIn, so the screen asks for the
        // old one, "123456".
        serverUser().addProperty("isBindPasswd", true);
        signIn();
        ModifyPwdActivity screen = open(ModifyPwdActivity.LOGIN_PWD);

        type(screen, "000000", "654321", "654321");
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "123456", "654321", "654321");
        waitUntil(screen::isFinishing);

        assertEquals(CryptoHelper.encrypt("654321"), ApiServer.state().passwords.get(UID));
        // Clears the current session so that the login with the new password starts fresh and
        // passes only if the server stored it.
        AuthModel.get().reset();
        await(AuthModel.get().login(PHONE, "654321")).assertNoErrors();
    }
}
