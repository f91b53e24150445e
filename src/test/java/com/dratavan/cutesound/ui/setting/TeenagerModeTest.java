/*
 * Exercises teenager mode: turning it on with a PIN typed twice, refusing a second PIN that
 * differs, turning it off with the stored PIN, and the forgotten-PIN route, which needs real-name
 * certification and a face check. openPinScreen goes from TeenagerModeActivity to
 * TeenagerPwdActivity by replaying the started intent. turnOnAtServer switches the mode on through
 * UserModel, so a test can start with it already on. Outcomes are read from the server user's
 * securityMode, which is 1 with the mode on and 2 after it is turned off, and from the
 * teenagerPins map keyed by uid.
 */
package com.dratavan.cutesound.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dratavan.cutesound.databinding.ActivityForgerTeenagerPwdBinding;
import com.dratavan.cutesound.databinding.PinCodeBinding;
import com.dratavan.xchat_android_core.certification.event.CertificationResultEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.utils.crypto.CryptoHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.ApiServer;

/** Teenager mode from the settings: on with a PIN typed twice, off with the PIN, and the forgotten PIN. */
public class TeenagerModeTest extends SignedInTest {

    /**
     * EventBus subscriber that records the status of each CertificationResultEvent, so a test can
     * wait for the face-check outcome.
     */
    public static class Results {
        final List<Integer> statuses = new ArrayList<>();

        @Subscribe
        public void onResult(CertificationResultEvent event) {
            statuses.add(event.getStatus());
        }
    }

    /**
     * The server's map from uid to encrypted PIN. The tests expect an entry after the mode is
     * turned on, and none after it is turned off or after a refused PIN.
     */
    private static Map<Long, String> pins() {
        return ApiServer.state().collection("teenagerPins", HashMap::new);
    }

    /** Settings → TeenagerModeActivity → its button → TeenagerPwdActivity. */
    private TeenagerPwdActivity openPinScreen(String expectedButton) {
        TeenagerModeActivity mode = Robolectric.buildActivity(TeenagerModeActivity.class).setup().get();
        // The button label shows whether the mode is off or on, so callers pass the label they
        // expect and the check fails early on the wrong state.
        assertEquals(expectedButton, mode.getBinding().openText.getText().toString());
        mode.getBinding().openText.performClick();
        Intent next = shadowOf(mode).getNextStartedActivity();
        assertEquals(TeenagerPwdActivity.class.getName(), next.getComponent().getClassName());
        // The PIN screen is built from the exact intent the mode screen started, so whatever that
        // screen put in the intent reaches it.
        return Robolectric.buildActivity(TeenagerPwdActivity.class, next).setup().get();
    }

    private void turnOnAtServer(String pin) throws Exception {
        // The PIN is encrypted with CryptoHelper before it is sent, which gives the same value the
        // tests later compare with pins(). The refresh afterwards updates the cached user's
        // securityMode.
        await(UserModel.get().openTeenagerMode(CryptoHelper.encrypt(pin))).assertNoErrors();
        await(UserModel.get().updateCurrentUserInfo()).assertNoErrors();
    }

    @Test
    public void pinTypedTwiceTurnsTheModeOn() throws Exception {
        signIn();
        TeenagerPwdActivity screen = openPinScreen("开启青少年模式");
        PinCodeBinding pin = screen.getBinding();

        // The first entry clears the field and changes the prompt to ask for the PIN again. The
        // second, matching entry then submits it.
        pin.pwdInput.setText("1234");
        assertEquals("请再次输入密码", pin.descText.getText().toString());
        assertEquals("", pin.pwdInput.getText().toString());
        pin.pwdInput.setText("1234");
        waitUntil(screen::isFinishing);

        // With the mode on, securityMode is 1, the stored PIN equals the encrypted "1234", and a
        // freshly built mode screen now offers to close the mode.
        assertEquals(1, serverUser().get("securityMode").getAsInt());
        assertEquals(CryptoHelper.encrypt("1234"), pins().get(UID));
        assertEquals("关闭青少年模式", Robolectric.buildActivity(TeenagerModeActivity.class).setup().get()
                .getBinding().openText.getText().toString());
    }

    @Test
    public void secondPinThatDiffersIsRefusedAndNothingIsStored() throws Exception {
        signIn();
        TeenagerPwdActivity screen = openPinScreen("开启青少年模式");

        screen.getBinding().pwdInput.setText("1234");
        screen.getBinding().pwdInput.setText("4321");

        // A mismatch is reported only by a toast: the screen stays open and nothing is stored for
        // UID.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(pins().get(UID));
    }

    @Test
    public void wrongPinKeepsTheModeOnAndTheRightOneTurnsItOff() throws Exception {
        signIn();
        turnOnAtServer("1234");
        TeenagerPwdActivity screen = openPinScreen("关闭青少年模式");
        PinCodeBinding pin = screen.getBinding();
        // The forgotten-PIN link is visible when the screen is turning the mode off.
        assertEquals(View.VISIBLE, pin.forgetPwdText.getVisibility());

        pin.pwdInput.setText("0000");
        // The server answers a wrong PIN, the field is then cleared, and the mode stays at 1.
        waitUntil(() -> pin.pwdInput.getText().length() == 0);
        assertEquals(1, serverUser().get("securityMode").getAsInt());
        assertFalse(screen.isFinishing());

        pin.pwdInput.setText("1234");
        waitUntil(screen::isFinishing);
        // The right PIN sets securityMode to 2 and removes the stored PIN, and the cached user
        // info shows 2 as well.
        assertEquals(2, serverUser().get("securityMode").getAsInt());
        assertNull(pins().get(UID));
        assertEquals(2, UserModel.get().getCacheLoginUserInfo().getSecurityMode());
    }

    @Test
    public void forgottenPinGoesThroughTheFaceCheckWhichDoesNotPass() throws Exception {
        // The forgotten-PIN route is only opened for certified users, so isCertified is set before
        // signIn.
        serverUser().addProperty("isCertified", true);
        signIn();
        turnOnAtServer("1234");
        TeenagerPwdActivity pinScreen = openPinScreen("关闭青少年模式");
        pinScreen.getBinding().forgetPwdText.performClick();
        Intent next = shadowOf(pinScreen).getNextStartedActivity();
        assertEquals(ForgerTeenagerPwdActivity.class.getName(), next.getComponent().getClassName());
        ForgerTeenagerPwdActivity screen = Robolectric.buildActivity(ForgerTeenagerPwdActivity.class, next).setup().get();
        ActivityForgerTeenagerPwdBinding form = screen.getBinding();
        // Pending data bindings are run so the phone field holds PHONE before it is checked.
        form.executePendingBindings();
        assertEquals(PHONE, form.etPhone.getText().toString());

        form.btnGetCode.performClick();
        waitUntil(() -> ApiServer.state().smsCodes.containsKey(PHONE));
        form.etCode.setText(ApiServer.state().smsCodes.get(PHONE));
        form.etName.setText("张三");
        form.etIdNumber.setText("11010119900307123X");
        // The subscriber is registered only around the click and unregistered in finally, so a
        // failed wait does not leave it on the default bus for later tests.
        Results results = new Results();
        EventBus.getDefault().register(results);
        try {
            form.btnNext.performClick();
            waitUntil(() -> !results.statuses.isEmpty());
        } finally {
            EventBus.getDefault().unregister(results);
        }

        // The face check reports status -1. The screen stays open, and the mode and the stored PIN
        // are unchanged.
        assertEquals(Integer.valueOf(-1), results.statuses.get(0));
        assertFalse(screen.isFinishing());
        assertEquals(1, serverUser().get("securityMode").getAsInt());
        assertEquals(CryptoHelper.encrypt("1234"), pins().get(UID));
    }

    @Test
    public void forgottenPinNeedsRealNameCertificationFirst() throws Exception {
        signIn();
        turnOnAtServer("1234");
        TeenagerPwdActivity pinScreen = openPinScreen("关闭青少年模式");

        pinScreen.getBinding().forgetPwdText.performClick();

        // Without certification no screen is started; a dialog is shown instead.
        assertNull(shadowOf(pinScreen).getNextStartedActivity());
        assertTrue(pinScreen.getDialogManager().isDialogShowing());
    }
}
