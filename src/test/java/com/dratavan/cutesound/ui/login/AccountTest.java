/*
 * Drives sign-up, profile completion, recommendations, phone binding and account deletion against
 * ApiServer. It reads the SMS codes the server records in smsCodes in place of any text message.
 * Screens are built directly with Robolectric and filled in through their views. Results are
 * checked both in the server state and in the app's models, AuthModel and UserModel. Where a
 * screen starts another, the test reads the started intent from the shadow and only opens it when
 * the next step needs that screen.
 */
package com.dratavan.cutesound.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.cutesound.MainActivity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ActivityLogoutCodeBinding;
import com.dratavan.cutesound.ui.login.recommend.RecommendUserListAdapter;
import com.dratavan.cutesound.ui.setting.SignedInTest;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.home.NewUserJumpInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.utils.crypto.CryptoHelper;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.server.ApiServer;

/** Sign-up, the profile and recommendations after it, binding a phone, and deleting the account. */
public class AccountTest extends SignedInTest {
    /**
     * A phone that no seeded user has, so every test starts without an account for it.
     */
    private static final String NEW_PHONE = "13900000021";

    private static long signInNewUser() throws Exception {
        // Requests a code of type 1 for the phone, signs in with the code the server stored for
        // it, and returns the uid AuthModel now holds.
        await(CodeModel.get().sendCode(NEW_PHONE, 1)).assertNoErrors();
        await(AuthModel.get().codeLogin(NEW_PHONE, ApiServer.state().smsCodes.get(NEW_PHONE))).assertNoErrors();
        return AuthModel.get().getCurrentUid();
    }

    private static void typeCode(TextView getCode, EditText codeEdit, String phone) throws Exception {
        // Taps get-code, waits until the server has stored a code for the phone, and types that
        // code; the request runs asynchronously, so reading the code before the wait would find
        // nothing.
        getCode.performClick();
        waitUntil(() -> ApiServer.state().smsCodes.containsKey(phone));
        codeEdit.setText(ApiServer.state().smsCodes.get(phone));
    }

    /** The sign-up page filled in: the new phone, this password and the code the server sent. */
    private static RegisterActivity signUpForm(String password) throws Exception {
        // setup() takes the screen through create, start and resume before the fields are filled
        // in.
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(NEW_PHONE);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        typeCode(screen.findViewById(R.id.btn_get_code), screen.findViewById(R.id.et_code), NEW_PHONE);
        return screen;
    }

    /** Taps the birthday field and picks a day in the date picker it shows (month from 0). */
    private static void pickBirthday(AddUserInfoActivity screen, int year, int month, int day) {
        screen.findViewById(R.id.tv_birth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date picker is a dialog fragment found by its tag; selecting a day and pressing its
        // done button passes the chosen date to the screen.
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("DATEPICKER_TAG");
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registeringCreatesTheAccountAndSignsIn() throws Exception {
        RegisterActivity screen = signUpForm("abc123");
        assertTrue(screen.findViewById(R.id.btn_register).isEnabled());
        screen.findViewById(R.id.btn_register).performClick();
        // The screen finishes itself on success, so its finishing shows that the request has
        // returned.
        waitUntil(screen::isFinishing);

        long uid = ApiServer.state().uidByPhone(NEW_PHONE);
        // The server stores the password it receives, which must equal the CryptoHelper encryption
        // of the typed text.
        assertEquals(CryptoHelper.encrypt("abc123"), ApiServer.state().passwords.get(uid));
        assertEquals(uid, AuthModel.get().getCurrentUid());
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPasswordShorterThanSixIsRefusedAtSignUp() throws Exception {
        RegisterActivity screen = signUpForm("abc12");
        // The wait lets the code-sent toast appear before the click, so the latest toast read
        // afterwards is the refusal and not the code notice.
        waitUntil(() -> ShadowToast.getLatestToast() != null);  // the code-sent toast
        screen.findViewById(R.id.btn_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A five-character password is refused on the device: the screen stays open and the server
        // never creates an account for the phone.
        assertEquals("请核对密码！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(ApiServer.state().uidByPhone(NEW_PHONE));
    }

    @Test
    public void newUserCompletesTheProfileThenSeesRecommendations() throws Exception {
        long uid = signInNewUser();
        AuthModel.get().setThirdUserInfo(null);
        ActivityController<AddUserInfoActivity> controller = Robolectric.buildActivity(AddUserInfoActivity.class).setup();
        AddUserInfoActivity screen = controller.get();
        EditText nick = screen.findViewById(R.id.et_nick);
        // The nick field is filled in by the screen on its own once it loads; the test waits for
        // it and later expects the same text on the server.
        waitUntil(() -> nick.length() > 0);
        // Month 4 counts from 0, so the server stores it as month 05, as the birth assertion below
        // expects.
        pickBirthday(screen, 1990, 4, 20);
        screen.findViewById(R.id.rb_woman).performClick();
        screen.findViewById(R.id.ok_btn).performClick();
        waitUntil(screen::isFinishing);

        JsonObject user = ApiServer.state().user(uid);
        assertEquals(nick.getText().toString(), user.get("nick").getAsString());
        // Choosing the woman option is stored as gender 2.
        assertEquals(2, user.get("gender").getAsInt());
        assertEquals("1990-05-20", user.get("birth").getAsString());
        // The controller is destroyed here because this test built it outside any shared cleanup.
        assertEquals(RecommendUsersActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void profileNeedsAGenderAndAnAdultBirthday() throws Exception {
        signInNewUser();
        ActivityController<AddUserInfoActivity> controller = Robolectric.buildActivity(AddUserInfoActivity.class).setup();
        AddUserInfoActivity screen = controller.get();
        TextView birth = screen.findViewById(R.id.tv_birth);
        String adult = birth.getText().toString();
        // A birthday in 2019 is under 18, so it is refused with a toast and the field keeps the
        // default it showed when the screen opened.
        pickBirthday(screen, 2019, 0, 1);
        assertEquals("必须大于18周岁", ShadowToast.getTextOfLatestToast());
        assertEquals(adult, birth.getText().toString());

        ((EditText) screen.findViewById(R.id.et_nick)).setText("新来的");
        // With a nick set but no gender chosen, the submit is refused and the screen stays open.
        screen.findViewById(R.id.ok_btn).performClick();
        assertEquals("请选择您的性别", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        controller.destroy();
    }

    @Test
    public void recommendedUsersAreFollowedAtOnceAndTheInvitersRoomOpens() throws Exception {
        long uid = signInNewUser();
        // The invitation code extra leads to jumpInfo uid 10001 on the main screen, which the last
        // assertion checks.
        Intent intent = new Intent().putExtra("code", "6610001");
        RecommendUsersActivity screen = Robolectric.buildActivity(RecommendUsersActivity.class, intent).setup().get();
        RecommendUserListAdapter list = (RecommendUserListAdapter) screen.getBinding().recyclerView.getAdapter();
        // The server recommends the two seeded users, so the list holds two entries.
        waitUntil(() -> list.getData().size() == 2);
        screen.getBinding().followAllText.performClick();
        waitUntil(screen::isFinishing);

        Map<Long, Set<Long>> follows = ApiServer.state().collection("follows", HashMap::new);
        // Follow-all makes the new user follow both seeded users on the server.
        assertEquals(new HashSet<>(Arrays.asList(10001L, 10002L)), follows.get(uid));
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(10001, ((NewUserJumpInfo) main.getSerializableExtra("jumpInfo")).getUid());
    }

    @Test
    public void phoneIsBoundWithACodeSentToIt() throws Exception {
        signIn();
        // The server's copy of the user drops its phone so that the account has no bound phone
        // before the bind.
        serverUser().remove("phone");
        BinderPhoneActivity screen = Robolectric.buildActivity(BinderPhoneActivity.class).setup().get();
        String phone = "13900000022";
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        typeCode(screen.findViewById(R.id.btn_get_code), screen.findViewById(R.id.et_code), phone);
        screen.findViewById(R.id.btn_bind).performClick();
        waitUntil(screen::isFinishing);

        assertEquals(phone, serverUser().get("phone").getAsString());
        // The bind updates both the server user and the cached login user.
        assertEquals(phone, UserModel.get().getCacheLoginUserInfo().getPhone());
    }

    @Test
    public void phoneOfAnotherAccountIsNotBound() throws Exception {
        signIn();
        BinderPhoneActivity screen = Robolectric.buildActivity(BinderPhoneActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000002");
        screen.findViewById(R.id.btn_get_code).performClick();
        waitUntil(() -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(ApiServer.state().smsCodes.containsKey("13800000002"));
    }

    @Test
    public void certifiedAccountIsDeletedWithACodeSentToItsPhone() throws Exception {
        // The user is marked certified before signing in, so the loaded user info carries the flag
        // and the tap leads to the code screen.
        serverUser().addProperty("isCertified", true);
        signIn();
        LogoutActivity entry = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        entry.findViewById(R.id.tv_off).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(LogoutCodeActivity.class.getName(), next.getComponent().getClassName());

        LogoutCodeActivity screen = Robolectric.buildActivity(LogoutCodeActivity.class, next).setup().get();
        ActivityLogoutCodeBinding form = screen.getBinding();
        // The code screen shows the signed-in user's phone, and the code is sent to that phone.
        assertEquals(PHONE, form.phoneText.getText().toString());
        typeCode(form.getCodeButton, form.codeEdit, PHONE);
        form.logoutButton.performClick();
        waitUntil(screen::isFinishing);

        // Deletion removes the user from the server and signs out, which leaves the current uid at
        // 0.
        assertNull(ApiServer.state().users.get(UID));
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void deletionAsksForABoundPhoneThenForRealName() throws Exception {
        signIn();
        LogoutActivity entry = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        entry.findViewById(R.id.tv_off).performClick();
        // An uncertified user with a bound phone is sent to a web page, not to the code screen.
        assertEquals(CommonWebViewActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        // Once the cached user has no bound phone, the same tap leads to phone binding first, and
        // the entry screen stays open.
        UserModel.get().getCacheLoginUserInfo().setBindPhone(false);
        entry.findViewById(R.id.tv_off).performClick();
        assertEquals(BinderPhoneActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertFalse(entry.isFinishing());
    }
}
