/*
 * Drives the settings screen and the screens it opens under Robolectric for a signed-in seed user.
 * The tests check the activity each row starts, the two-step change of the bound phone, the
 * refusal to send a code to another number, how feedback is stored, and logout. Each test signs
 * in, builds an activity with setup(), clicks views, and then checks what was started, what the
 * ApiServer state recorded or which toast appeared. Server replies arrive asynchronously, so the
 * tests use waitUntil before asserting.
 */
package com.dratavan.cutesound.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.PhoneVerifyBinding;
import com.dratavan.cutesound.ui.im.avtivity.BlackListManageActivity;
import com.dratavan.cutesound.ui.user.AboutActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;

/** The settings hub and the screens it opens: bound phone, feedback, real-name page, logout. */
public class SettingsTest extends SignedInTest {

    /**
     * Clicks the row and returns the class name of the activity it started, or null when nothing
     * was queued. getNextStartedActivity removes the intent from the queue, so successive calls on
     * the same activity each see only their own click.
     */
    private static String opened(Activity from, int row) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void settingsShowTheAccountAndOpenEachScreen() throws Exception {
        // The flag is set on the server's user record before signIn, so the refreshed user info
        // already reports a bound phone.
        serverUser().addProperty("isBindPhone", true);
        signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView phone = settings.findViewById(R.id.tv_phone);
        // The phone text is filled in asynchronously, so the test waits for PHONE before it checks
        // the rows.
        waitUntil(() -> PHONE.equals(phone.getText().toString()));

        // The row with id rly_lab is expected to stay hidden for this user.
        assertEquals(View.GONE, settings.findViewById(R.id.rly_lab).getVisibility());
        assertEquals(TeenagerModeActivity.class.getName(), opened(settings, R.id.tv_teenager_model));
        assertEquals(BlackListManageActivity.class.getName(), opened(settings, R.id.tv_black_manager));
        assertEquals(FeedbackActivity.class.getName(), opened(settings, R.id.rly_content));
        assertEquals(AboutActivity.class.getName(), opened(settings, R.id.rly_update));
        assertEquals(CommonWebViewActivity.class.getName(), opened(settings, R.id.tv_auth));
        assertEquals(ModifyPwdActivity.class.getName(), opened(settings, R.id.rly_pay_pwd));
        // The bound-phone row starts its screen only after an asynchronous step, so the intent
        // cannot be read at once as opened() does.
        settings.findViewById(R.id.rly_binder).performClick();
        List<Intent> started = new ArrayList<>();
        // Polls the started-activity queue. started.add returns true, so the first non-null intent
        // both ends the wait and is kept for the assertion below.
        waitUntil(() -> {
            Intent next = shadowOf(settings).getNextStartedActivity();
            return next != null && started.add(next);
        });
        assertEquals(VerifyPhoneActivity.class.getName(), started.get(0).getComponent().getClassName());

        // Logging out must finish the settings screen and set the current uid back to 0.
        settings.findViewById(R.id.btn_login_out).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void boundPhoneIsChangedAfterTheOldOneIsVerified() throws Exception {
        signIn();
        VerifyPhoneActivity screen = Robolectric.buildActivity(VerifyPhoneActivity.class).setup().get();
        PhoneVerifyBinding form = screen.getBinding();
        assertEquals(PHONE, form.phoneEdit.getText().toString());
        assertFalse(form.phoneEdit.isEnabled());

        // First step: a code is requested for the bound PHONE, which the disabled field already
        // shows. The code is then read back from the server's smsCodes map.
        form.getCodeText.performClick();
        waitUntil(() -> ApiServer.state().smsCodes.containsKey(PHONE));
        form.codeEdit.setText(ApiServer.state().smsCodes.get(PHONE));
        form.nextButton.performClick();
        // Once the old number is verified, the button label changes and the phone field becomes
        // editable, ready for the new number.
        waitUntil(() -> "确认绑定".equals(form.nextButton.getText().toString()));
        assertTrue(form.phoneEdit.isEnabled());

        String newPhone = "13900000009";
        form.phoneEdit.setText(newPhone);
        // Second step: a code sent to the new number confirms the change, the screen finishes, and
        // the server user's phone holds the new number.
        form.getCodeText.performClick();
        waitUntil(() -> ApiServer.state().smsCodes.containsKey(newPhone));
        form.codeEdit.setText(ApiServer.state().smsCodes.get(newPhone));
        form.nextButton.performClick();
        waitUntil(screen::isFinishing);

        assertEquals(newPhone, serverUser().get("phone").getAsString());
    }

    @Test
    public void codeForTheBoundPhoneIsOnlySentToThatPhone() throws Exception {
        signIn();
        VerifyPhoneActivity screen = Robolectric.buildActivity(VerifyPhoneActivity.class).setup().get();
        PhoneVerifyBinding form = screen.getBinding();
        // The screen disables this field, so the test enables it by hand to type a number other
        // than the bound one.
        form.phoneEdit.setEnabled(true);
        form.phoneEdit.setText("13800000002");

        form.getCodeText.performClick();
        // The only outcome is a toast asking for the bound phone; no code may be stored for the
        // other number.
        waitUntil(() -> "请使用已绑定的手机号".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(ApiServer.state().smsCodes.containsKey("13800000002"));
    }

    @Test
    public void feedbackIsStoredWithItsContact() throws Exception {
        signIn();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The submit button is found by its label inside the title bar.
        View submit = viewWithText(screen.findViewById(R.id.title_bar), "提交");

        // A first submit with both fields empty stores nothing. The list is fetched once and
        // checked again after the second submit, which relies on it being the list the server
        // appends to.
        submit.performClick();
        List<JsonObject> stored = ApiServer.state().collection("feedback", ArrayList::new);
        assertTrue(stored.isEmpty());

        ((EditText) screen.findViewById(R.id.edt_content)).setText("房间里听不到声音");
        ((EditText) screen.findViewById(R.id.edt_contact)).setText("qq 12345");
        submit.performClick();
        waitUntil(screen::isFinishing);

        // Exactly one record holds the description, the contact and the signed-in UID.
        assertEquals(1, stored.size());
        assertEquals("房间里听不到声音", stored.get(0).get("feedbackDesc").getAsString());
        assertEquals("qq 12345", stored.get(0).get("contact").getAsString());
        assertEquals(UID, stored.get(0).get("uid").getAsLong());
    }
}
