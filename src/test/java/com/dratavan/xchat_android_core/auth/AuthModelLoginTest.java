/*
 * Checks AuthModel.login and autoLogin against ApiServer's state and the IM client's status. Each
 * test starts with the auth model reset and IM logged out. LoginEvents records the LoginEvent
 * posts on the default EventBus from @Before to @After. restartApp clears the singleton so that
 * autoLogin must work from what DemoCache stored, while the server state is kept.
 */
package com.dratavan.xchat_android_core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dratavan.cutesound.testutil.StandInServerTest;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.utils.net.NeedLoginExeption;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.TestObserver;
import standin.server.ApiServer;

/** Logging in with phone and password, and the automatic login of the next start. */
public class AuthModelLoginTest extends StandInServerTest {
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "123456";
    private static final long UID = 10001;

    public static class LoginEvents {
        public final List<LoginEvent> events = new ArrayList<>();

        @Subscribe
        public void onLogin(LoginEvent event) {
            events.add(event);
        }
    }

    private final LoginEvents logins = new LoginEvents();

    @Before
    public void signedOut() {
        AuthModel.get().reset();
        NIMClient.getService(AuthService.class).logout();
        // Registering after the reset and logout means only this test's logins are counted.
        EventBus.getDefault().register(logins);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(logins);
    }

    /** A new process: the model is made again from what was stored. */
    private static void restartApp() throws Exception {
        Field instance = AuthModel.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field drops only the in-memory model; DemoCache storage and the
        // server tickets stay as they were.
        instance.set(null, null);
        NIMClient.getService(AuthService.class).logout();
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        TestObserver<String> login = await(AuthModel.get().login(PHONE, "654321"));

        // The message comes from the server's reply unchanged.
        login.assertError(e -> "密码错误，请重新输入".equals(e.getMessage()));
        // A failed login leaves nothing behind: uid 0, an empty ticket, IM logged out, and no
        // event.
        assertEquals(0, AuthModel.get().getCurrentUid());
        assertEquals("", AuthModel.get().getTicket());
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        assertTrue(logins.events.isEmpty());
    }

    @Test
    public void rightPasswordStoresTicketAndUidThenLogsIntoIm() throws Exception {
        await(AuthModel.get().login(PHONE, PASSWORD)).assertNoErrors().assertValueCount(1);

        assertEquals(UID, AuthModel.get().getCurrentUid());
        String ticket = AuthModel.get().getTicket();
        // The server's ticket table maps the issued ticket to the uid.
        assertEquals(Long.valueOf(UID), ApiServer.state().tickets.get(ticket));
        assertEquals(UID, DemoCache.readCurrentAccountInfo().getUid());
        // The ticket is also persisted; it is the first entry of the stored ticket list.
        assertEquals(ticket, DemoCache.readTicketInfo().getTickets().get(0).getTicket());
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        // The IM account is the uid written as a string.
        assertEquals(String.valueOf(UID), com.netease.nim.uikit.api.NimUIKit.getAccount());
        assertEquals(1, logins.events.size());
    }

    @Test
    public void nextStartLogsInAgainFromTheStoredAccount() throws Exception {
        await(AuthModel.get().login(PHONE, PASSWORD)).assertNoErrors();
        String firstTicket = AuthModel.get().getTicket();
        restartApp();

        await(AuthModel.get().autoLogin()).assertNoErrors().assertValueCount(1);

        assertEquals(UID, AuthModel.get().getCurrentUid());
        // autoLogin obtains a new ticket instead of reusing the stored one.
        assertNotEquals(firstTicket, AuthModel.get().getTicket());
        assertEquals(Long.valueOf(UID), ApiServer.state().tickets.get(AuthModel.get().getTicket()));
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        // The same listener stays registered across restartApp, so it sees both logins.
        assertEquals(2, logins.events.size());
    }

    @Test
    public void storedTokenTheServerNoLongerKnowsAsksForLogin() throws Exception {
        await(AuthModel.get().login(PHONE, PASSWORD)).assertNoErrors();
        restartApp();
        // The server forgot every token it handed out.
        ApiServer.state().accessTokens.clear();

        TestObserver<String> login = await(AuthModel.get().autoLogin());

        // With the token unknown to the server, autoLogin fails with NeedLoginExeption and does
        // not log into IM.
        login.assertError(NeedLoginExeption.class);
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        // The single event is from the first login; the failed autoLogin posts none.
        assertEquals(1, logins.events.size());
    }
}
