/*
 * Tests the app from its first screen onward under Robolectric, using signIn, await, UID and
 * viewWithText inherited from SignedInTest. Screens are built through open or create, which record
 * each controller so closeScreens can tear them down after the test. startedScreen drains the
 * application's queue of started activities into the started list, which therefore grows across
 * calls until a test clears it. There are two ways to wait: idle moves the looper's clock so timed
 * posts fire, while waitFor only runs work that is already due and sleeps real time, for results
 * that arrive from other threads. Cloud and AvRoomDataManager are reset around each test so rooms
 * and messages do not carry over.
 */
package com.dratavan.cutesound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.home.weight.SignInDialog;
import com.dratavan.cutesound.home.weight.TeenagerDialog;
import com.dratavan.cutesound.other.activity.PrivacyPolicyActivity;
import com.dratavan.cutesound.other.activity.SplashActivity;
import com.dratavan.cutesound.ui.find.InviteAwardActivity;
import com.dratavan.cutesound.ui.im.RouterHandler;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.login.LoginActivity;
import com.dratavan.cutesound.ui.setting.SettingActivity;
import com.dratavan.cutesound.ui.setting.SignedInTest;
import com.dratavan.cutesound.ui.wallet.activity.MyWalletActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.LotteryDialog;
import com.dratavan.cutesound.ui.widget.RoomNameplateDialog;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.cutesound.ui.widget.dialog.AllServiceGiftLevelOneDialog;
import com.dratavan.cutesound.user.PersonalHomepageActivity;
import com.dratavan.cutesound.user.UserInfoModifyActivity;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.im.custom.bean.RouterType;
import com.dratavan.xchat_android_core.initial.SplashComponent;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV3;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.mellador.bibi.redpachet.activity.AllRedPacketDialog;
import com.mellador.bibi.redpachet.activity.RedPacketDialog;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app from its start: splash, privacy page, the main screen and what it reaches. */
public class StartTest extends SignedInTest {
    /**
     * Every controller built in the current test, in build order, so closeScreens can destroy each
     * one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Intents taken off Robolectric's queue. Draining removes them from that queue, so they are
     * kept here and later lookups can still find earlier starts.
     */
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void freshStart() {
        // Clears Cloud's chat rooms and messages and any current room before each test, so a test
        // never sees an earlier one's state.
        Cloud.get().reset();
        AvRoomDataManager.get().release();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            try {
                // Steps run in lifecycle order: pause, then stop, then destroy.
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself may refuse a step
            }
        }
        // Releases the room a second time so a room entered during the test is gone before the
        // next test's setup.
        AvRoomDataManager.get().release();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the whole lifecycle up to resumed and visible before get returns the
        // activity.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Created only: idling would run the splash's timed move at once. */
    private <T extends Activity> T create(Class<T> type) {
        // Records the controller like open does, so closeScreens also destroys screens that were
        // only created.
        ActivityController<T> screen = Robolectric.buildActivity(type).create();
        screens.add(screen);
        return screen.get();
    }

    private static void idle(long millis) {
        // Moves the paused looper's clock ahead by millis and runs everything due by then, so a
        // post delayed by up to millis fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs what is due on the main thread, without moving the clock, until done holds (10 s at most). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 2000 passes with 5 ms of real sleep give the 10 s. idle() runs only tasks already due,
        // so a post timed beyond the current clock never fires here.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // The condition is checked once more after the loop, so a result that arrived on the last
        // pass still counts.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The last screen of this type that the app started, or null. */
    private Intent startedScreen(Class<?> type) {
        Intent next;
        // Moves every new start into started before the search, so later calls still see it.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next);
        }
        Intent found = null;
        // Scans in start order and overwrites on each match, so the latest matching start wins. It
        // matches on the component's full class name, so subclasses do not match.
        for (Intent intent : started) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    private int shown(Class<? extends Dialog> type) {
        int count = 0;
        // isInstance counts subclasses of type too, and the count includes every dialog shown so
        // far, including ones already dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                count++;
            }
        }
        return count;
    }

    private MainActivity signedInMain(Intent intent) throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class, intent);
        // Returns only after the check-in dialog has been shown at least once, so tests built on
        // this start from a main screen whose startup dialogs have run. waitFor fails after 10 s.
        waitFor(() -> shown(SignInDialog.class) > 0);
        return main;
    }

    private static ViewGroup tab(MainActivity main, int position) {
        // Each child of the tab layout is one tab's group. The badge test reads child 1 of tab 2
        // as the unread badge.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(position);
    }

    @Test
    public void aFirstStartShowsThePrivacyPageAndAgreeingOpensTheMainScreen() {
        SplashActivity splash = open(SplashActivity.class, null);
        // 1200 ms of clock lets the splash's timed move run. On a first start, when the privacy
        // preference is unset, the move goes to the privacy page and the splash finishes.
        idle(1200);
        Intent privacy = startedScreen(PrivacyPolicyActivity.class);
        assertNotNull(privacy);
        assertNull(startedScreen(MainActivity.class));
        assertTrue(splash.isFinishing());

        PrivacyPolicyActivity page = open(PrivacyPolicyActivity.class, privacy);
        page.findViewById(R.id.tv_agree).performClick();
        assertNotNull(startedScreen(MainActivity.class));
        assertTrue(page.isFinishing());
        // The preference is read with a default of true, so false here shows the agree click wrote
        // it.
        assertEquals(false, SharedPreferenceUtils.get("no_agree_privacy_policy", true));

        // Clears started so the second splash run is judged on its own, since the first run's
        // MainActivity start would otherwise still match.
        started.clear();
        open(SplashActivity.class, null);
        idle(1200);
        assertNotNull(startedScreen(MainActivity.class));
        assertNull(startedScreen(PrivacyPolicyActivity.class));
    }

    @Test
    public void thePrivacyLinksOpenThePoliciesAndDecliningLeaves() {
        PrivacyPolicyActivity page = open(PrivacyPolicyActivity.class, null);
        TextView content = page.findViewById(R.id.content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The text holds exactly two clickable spans. Span 0 is checked against the asset page and
        // span 1 against a server path.
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertEquals("file:///android_asset/privacy-policy.html",
                startedScreen(CommonWebViewActivity.class).getStringExtra("url"));
        links[1].onClick(content);
        // endsWith leaves the host part of the URL unchecked and tests only the path of the rules
        // page.
        assertTrue(startedScreen(CommonWebViewActivity.class).getStringExtra("url").endsWith("/bibi/modules/rules/userRule_duoduo.html"));

        page.findViewById(R.id.tv_cancel).performClick();
        assertTrue(page.isFinishing());
        assertNull(startedScreen(MainActivity.class));
        // Declining leaves the preference unwritten, so it reads back as the default true.
        assertEquals(true, SharedPreferenceUtils.get("no_agree_privacy_policy", true));
    }

    @Test
    public void aCachedSplashAdCountsDownAndATapOnItOpensItsRoom() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "splash.png");
        // The ad file only needs to exist at the cached path; its three bytes are never checked.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        SplashComponent ad = new SplashComponent();
        ad.setPict(picture.getPath());
        ad.setLink("10001");
        // Type 2 with link 10001 is forwarded unchanged as the url and type extras of
        // MainActivity, as the tap on the ad later shows.
        ad.setType(2);
        DemoCache.saveSplashInfo(ad);
        DemoCache.saveSplashPicture(picture.getPath());
        DemoCache.saveInitInfoSavingTime(System.currentTimeMillis());
        // Privacy counts as agreed, so the splash goes straight to the main screen rather than the
        // privacy page.
        SharedPreferenceUtils.put("no_agree_privacy_policy", false);

        // Uptime before create is the baseline for measuring how far the clock moved before
        // MainActivity was started.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = create(SplashActivity.class);
        TextView countdown = splash.findViewById(R.id.tv_countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // Only 100 ms is idled here, yet the assertion below requires the clock to have moved at
        // least 5000 ms past start by the time MainActivity was found.
        idle(100);
        assertNotNull(startedScreen(MainActivity.class));
        assertTrue("the ad shows 5 s", SystemClock.uptimeMillis() - start >= 5000);
        // Only the prefix is compared, because the rest of the countdown text changes as it counts
        // down.
        assertTrue(countdown.getText().toString().startsWith("跳过 "));

        started.clear();
        // A tap on the countdown skips the ad: MainActivity starts at once and carries no url
        // extra.
        create(SplashActivity.class).findViewById(R.id.tv_countdown).performClick();
        assertFalse(startedScreen(MainActivity.class).hasExtra("url"));
        idle(100);
        // After idling, started still holds just the skip's own start, so the splash's timed start
        // did not follow it.
        assertEquals("the timed move is cancelled", 1, started.size());

        signIn();
        started.clear();
        // Tapping the ad picture forwards the ad's link and type to MainActivity. This run is
        // signed in first.
        create(SplashActivity.class).findViewById(R.id.iv_activity).performClick();
        Intent main = startedScreen(MainActivity.class);
        assertEquals("10001", main.getStringExtra("url"));
        assertEquals(2, main.getIntExtra("type", 0));
        idle(100);
        // As with the skip, one start in total shows the timer did not start MainActivity again.
        assertEquals(1, started.size());
    }

    @Test
    public void withoutAnAccountTheMainScreenSendsToLogin() {
        // No sign-in in this test, so MainActivity has no account and must start LoginActivity.
        open(MainActivity.class, null);
        idle(100);
        assertNotNull(startedScreen(LoginActivity.class));
    }

    @Test
    public void theFourTabsSwitchAndAMessageShowsOnTheBadge() throws Exception {
        MainActivity main = signedInMain(null);
        String[] tags = {"RoomFragment", "CircleFindFragment", "MsgFragment", "MeFragment"};
        // Positions are visited in mixed order, so each click hides a different tab. After each
        // click, exactly the fragment at that position must be visible and the other three must be
        // hidden or not yet created.
        for (int position : new int[]{1, 3, 2, 0}) {
            tab(main, position).performClick();
            idle(100);
            for (int i = 0; i < tags.length; i++) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
                assertEquals(tags[i], i == position, fragment != null && fragment.isVisible());
            }
        }

        // Child 1 of the messages tab is its unread badge, which starts out GONE.
        TextView badge = (TextView) tab(main, 2).getChildAt(1);
        assertEquals(View.GONE, badge.getVisibility());
        // actAs sends from account 10002 to 10001 as a P2P text, so the signed-in side gets one
        // unread message and the badge must read 1.
        Cloud.get().actAs("10002", () -> NIMClient.getService(MsgService.class)
                .sendMessage(MessageBuilder.createTextMessage("10001", SessionTypeEnum.P2P, "在吗"), false));
        // waitFor runs due work without moving the clock, so only the delivery of the message can
        // make the badge visible.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void onLoginTheCheckInDialogShowsAndTheTeenagerPromptOnlyOnce() throws Exception {
        signedInMain(null);
        // After 1100 ms the teenager dialog has been shown once, and first_show_teenager_dialog is
        // stored as false so it is not shown again.
        idle(1100);
        assertEquals(1, shown(TeenagerDialog.class));
        assertEquals(false, SharedPreferenceUtils.get("first_show_teenager_dialog", true));

        // A second LoginEvent re-runs the login handling. Both counts staying at 1 show that
        // neither dialog was shown again.
        EventBus.getDefault().post(new LoginEvent());
        idle(1500);
        assertEquals(1, shown(TeenagerDialog.class));
        assertEquals("the second login of the day shows no check-in", 1, shown(SignInDialog.class));
    }

    @Test
    public void aKickOutSendsToLoginWithTheNotice() throws Exception {
        signedInMain(null);
        // Kicks the session out with KICKOUT. The app must sign out, so the current uid drops to
        // 0, toast the notice and start LoginActivity.
        Cloud.get().kickOut(StatusCode.KICKOUT, 1);
        waitFor(() -> startedScreen(LoginActivity.class) != null);
        assertEquals("您已被踢下线，若非正常行为，请及时修改密码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void theFloatingRoomAvatarReturnsMutesAndLeaves() throws Exception {
        // Signs in with a different phone from signIn's, so the current user is not the room's
        // owner 10001.
        await(AuthModel.get().login("13800000002", "123456")).assertNoErrors();
        await(UserModel.get().updateCurrentUserInfo()).assertNoErrors();
        RoomInfo room = await(AvRoomModel.get().requestRoomInfo("10001")).assertNoErrors().values().get(0);
        await(UserModel.get().requestUserInfo(10001)).assertNoErrors();
        // The owner 10001 enters chat room 20001 through actAs before this user enters the room.
        Cloud.get().actAs("10001", () -> NIMChatRoomSDK.getChatRoomService().enterChatRoom(new EnterChatRoomData("20001")));
        await(AvRoomModel.get().enterRoom(room.getRoomId(), 0, 0, null, false).singleOrError()).assertNoErrors();
        // Sets the current room by hand. MainActivity reads it when created, and the floating
        // avatar shows because it is set.
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        // Starts the RTC engine as 10002, so the voice button has an engine whose remote mute it
        // toggles.
        RtcEngineManager.get().startRtcEngine(10002);

        MainActivity main = open(MainActivity.class, null);
        View avatar = main.findViewById(R.id.avatar_image_layout);
        assertEquals(View.VISIBLE, avatar.getVisibility());

        // Two clicks on the voice button toggle isRemoteMute on and then off again.
        main.findViewById(R.id.ic_voice).performClick();
        assertTrue(RtcEngineManager.get().isRemoteMute);
        main.findViewById(R.id.ic_voice).performClick();
        assertFalse(RtcEngineManager.get().isRemoteMute);

        avatar.performClick();
        // A tap on the avatar returns to the room owned by 10001.
        assertEquals(10001, startedScreen(AVRoomActivity.class).getLongExtra("ROOM_UID", 0));

        // Closing makes the avatar INVISIBLE and releases the room, leaving mCurrentRoomInfo null.
        main.findViewById(R.id.avatar_close_image).performClick();
        assertEquals(View.INVISIBLE, avatar.getVisibility());
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
    }

    @Test
    public void deepLinksOpenAWebPageARoomOrAChat() throws Exception {
        // Type 3 treats url as a web page address for CommonWebViewActivity.
        Intent web = new Intent().putExtra("url", "http://127.0.0.1/bibi/page.html").putExtra("type", 3);
        signIn();
        open(MainActivity.class, web);
        waitFor(() -> startedScreen(CommonWebViewActivity.class) != null);
        assertEquals("http://127.0.0.1/bibi/page.html", startedScreen(CommonWebViewActivity.class).getStringExtra("url"));

        // Type 2 treats url as a room owner's uid, passed on as ROOM_UID.
        Intent room = new Intent().putExtra("url", "10002").putExtra("type", 2);
        open(MainActivity.class, room);
        waitFor(() -> startedScreen(AVRoomActivity.class) != null);
        assertEquals(10002, startedScreen(AVRoomActivity.class).getLongExtra("ROOM_UID", 0));

        // The P2P jump carries the account inside a nested intent under data. It is started during
        // setup, so no wait is needed.
        Intent chat = new Intent().putExtra("EXTRA_JUMP_P2P", true).putExtra("data", new Intent().putExtra("account", "10002"));
        open(MainActivity.class, chat);
        assertEquals("10002", startedScreen(NimP2PMessageActivity.class).getStringExtra("account"));
    }

    @Test
    public void aWebPageOpensUnderATitleBarAndBackLeavesIt() {
        PrivacyPolicyActivity page = open(PrivacyPolicyActivity.class, null);
        TextView content = page.findViewById(R.id.content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);

        // The intent that the first privacy span started is used to build the web screen, so the
        // screen loads the asset URL it was given.
        CommonWebViewActivity web = open(CommonWebViewActivity.class, startedScreen(CommonWebViewActivity.class));
        WebView view = web.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy-policy.html", shadowOf(view).getLastLoadedUrl());
        // Calls the chrome client directly with a title, as a loaded page would report it, and the
        // title bar must then show that text.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "用户隐私政策保护指引");
        assertNotNull(viewWithText(web.findViewById(R.id.title_bar), "用户隐私政策保护指引"));
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void theMeTabOpensTheProfileItsEditorTheWalletAndTheSettings() throws Exception {
        MainActivity main = signedInMain(null);
        tab(main, 3).performClick();
        idle(100);
        View me = main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView();
        me.findViewById(R.id.iv_user_head).performClick();
        // The head image opens the signed-in user's own homepage, keyed by UID.
        assertEquals(UID, startedScreen(PersonalHomepageActivity.class).getLongExtra("userId", 0));
        me.findViewById(R.id.cl_user_info).performClick();
        assertNotNull(startedScreen(UserInfoModifyActivity.class));
        me.findViewById(R.id.me_item_wallet).performClick();
        assertNotNull(startedScreen(MyWalletActivity.class));
        me.findViewById(R.id.me_item_setting).performClick();
        assertNotNull(startedScreen(SettingActivity.class));
    }

    @Test
    public void sharingToAnOutsideAppEndsCancelled() throws Exception {
        signIn();
        // Built directly instead of through open so the controller stays at hand for
        // windowFocusChanged, which gives the window focus before the share click.
        ActivityController<InviteAwardActivity> screen = Robolectric.buildActivity(InviteAwardActivity.class).setup();
        screens.add(screen);
        screen.windowFocusChanged(true);
        screen.get().findViewById(R.id.stv_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog);
        // Choosing the outside app dismisses the sheet at once. The outcome comes later as a
        // toast, which waitFor polls for.
        sheet.findViewById(R.id.tv_weixin).performClick();
        assertFalse(sheet.isShowing());
        waitFor(() -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aServerWideNobleNoticeShowsOnTheMainScreen() throws Exception {
        signedInMain(null);
        // Broadcasts on channel 0 a body nested as escaped JSON, with first 49 and second 491. The
        // main screen must show the server-wide gift dialog for it.
        Cloud.get().broadcast("0", "{\"body\":\"{\\\"first\\\":49,\\\"second\\\":491,\\\"data\\\":{\\\"sendUserNick\\\":\\\"阿杰\\\","
                + "\\\"giftUrl\\\":\\\"g\\\",\\\"roomUid\\\":10002,\\\"roomTitle\\\":\\\"开黑房\\\"}}\"}");
        waitFor(() -> shown(AllServiceGiftLevelOneDialog.class) > 0);
    }

    @Test
    public void pagesAndTabsAreCountedInTheStatistics() throws Exception {
        MainActivity main = signedInMain(null);
        tab(main, 3).performClick();
        idle(100);
        List<String> counted = new ArrayList<>();
        // Statistics are read back from the StatService log tag. Each message is compared as a
        // whole string, so both the page resume and the tab event must match exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatService")) {
            counted.add(item.msg);
        }
        assertTrue(counted.toString(), counted.contains("resume MainActivity"));
        assertTrue(counted.toString(), counted.contains("event Page_Mine 我的页面"));
    }

    @Test
    public void aRouteOpensTheScreenItsTypeNames() {
        Activity host = open(PrivacyPolicyActivity.class, null);
        // Each route type opens its own screen, and the id passed in becomes that screen's key
        // extra.
        RouterHandler.handle(host, RouterType.ROOM, "10001");
        assertEquals(10001, startedScreen(AVRoomActivity.class).getLongExtra("ROOM_UID", 0));
        RouterHandler.bannerSkip(host, RouterType.H5, "http://127.0.0.1/bibi/a.html");
        assertEquals("http://127.0.0.1/bibi/a.html", startedScreen(CommonWebViewActivity.class).getStringExtra("url"));
        RouterHandler.handle(host, RouterType.PERSON, "10002");
        assertEquals(10002, startedScreen(PersonalHomepageActivity.class).getLongExtra("userId", 0));
        RouterHandler.handle(host, RouterType.SYS_MSG, "0");
        // SYS_MSG ignores the id it is given and opens the chat with account 90000000, the account
        // that notice sends from.
        assertEquals("90000000", startedScreen(NimP2PMessageActivity.class).getStringExtra("account"));
        RouterHandler.handle(host, RouterType.FAMILY, "7");
        assertEquals("7", startedScreen(FamilyHomeActivity.class).getStringExtra("familyId"));
        // Route 19 is used as a type with no handler, so started must not grow.
        int before = started.size();
        RouterHandler.handle(host, 19, "1");
        // The result is discarded. The call only drains new starts into started so the size
        // comparison sees them.
        startedScreen(Activity.class);
        assertEquals("an unknown route opens nothing", before, started.size());
    }

    /** A custom private message to the signed-in user from the system account, as the server sends its notices. */
    private static void notice(String json) {
        // parser turns the JSON into an attachment, so the message goes out as a custom P2P
        // message from 90000000 to 10001.
        Cloud.get().actAs("90000000", () -> NIMClient.getService(MsgService.class)
                .sendMessage(MessageBuilder.createCustomMessage("10001", SessionTypeEnum.P2P, Cloud.get().parser.parse(json)), false));
    }

    @Test
    public void privateNoticesOpenTheLotteryTheServerWideRedPacketAndTheNameplatePopups() throws Exception {
        signedInMain(null);
        // Three notices with different first and second pairs are sent back to back, and one
        // waitFor checks the first two outcomes together.
        notice("{\"first\":13,\"second\":131,\"data\":{\"pict\":\"\",\"skipUrl\":\"http://127.0.0.1/lottery\"}}");
        notice("{\"first\":50,\"second\":501,\"data\":{\"redPacketId\":\"9\",\"roomUid\":10002,\"type\":7,\"sender\":{\"uid\":10002,\"nick\":\"阿杰\"}}}");
        notice("{\"first\":54,\"second\":541,\"data\":{\"uid\":\"10001\",\"nameplate\":[{\"id\":1,\"name\":\"萌新\"}]}}");
        waitFor(() -> shown(LotteryDialog.class) > 0 && startedScreen(AllRedPacketDialog.class) != null);
        // The red packet screen receives the parsed packet as a serializable extra, and its id
        // must match the id in the notice.
        RedPacketInfoV3 packet = (RedPacketInfoV3) startedScreen(AllRedPacketDialog.class).getSerializableExtra("redPacketInfo");
        assertEquals("9", packet.getRedPacketId());
        // Checked before the clock moves: the nameplate screen is due 20 s later, so only
        // idle(20_000) can start it.
        assertNull("the nameplate popup waits 20 s", startedScreen(RoomNameplateDialog.class));
        idle(20_000);
        assertEquals(RoomNameplateDialog.TYPE_SINGLE, startedScreen(RoomNameplateDialog.class).getIntExtra("type", 0));
    }

    @Test
    public void aRedPacketSentInTheRoomOpensTheGrabPopup() throws Exception {
        signedInMain(null);
        // Makes room 20001 of owner 10001 current by hand, then enters its chat room as the
        // signed-in user, so room messages reach this client.
        RoomInfo room = new RoomInfo();
        room.setUid(10001);
        room.setRoomId(20001);
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        NIMChatRoomSDK.getChatRoomService().enterChatRoom(new EnterChatRoomData("20001"));
        String packet = "{\"first\":50,\"second\":501,\"data\":{\"redPacketId\":\"8\",\"roomUid\":10001,\"type\":6,\"sender\":{\"uid\":10002,\"nick\":\"阿杰\"}}}";
        // 10002 enters the same chat room and sends a red packet of type 6 there. The room screen
        // must then start RedPacketDialog.
        Cloud.get().actAs("10002", () -> {
            NIMChatRoomSDK.getChatRoomService().enterChatRoom(new EnterChatRoomData("20001"));
            NIMChatRoomSDK.getChatRoomService().sendMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage("20001", Cloud.get().parser.parse(packet)), false);
        });
        waitFor(() -> startedScreen(RedPacketDialog.class) != null);
    }
}
