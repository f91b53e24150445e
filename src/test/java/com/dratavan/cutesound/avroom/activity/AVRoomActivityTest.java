/*
 * Tests AVRoomActivity against ApiServer and Cloud's chat rooms, from seeded users and rooms. Each
 * test signs in through AuthModel, opens a room with the intent that AVRoomActivity.start records,
 * and checks up to three places: the screen's views, AvRoomDataManager's current room, and either
 * the server's state (presence, favourites) or Cloud's room membership. Server and chat results
 * arrive on other threads, so most checks poll with the inherited waitUntil. reset before each
 * test and release after it keep one test's sign-in, chat session and current room from reaching
 * the next.
 */
package com.dratavan.cutesound.avroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.fragment.ChatRoomGameFragment;
import com.dratavan.cutesound.avroom.viewmodel.DatingChooseLoverModel;
import com.dratavan.cutesound.testutil.StandInServerTest;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.custom.bean.BlindDateAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.ShowLoverInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import io.reactivex.disposables.Disposable;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The room screen as the lists open it (AVRoomActivity.start with the owner's uid): entering, the
 * password of a locked room, minimising and leaving, favouring and sharing the room, charging,
 * and the host of a blind date showing the lovers.
 * Seed: 10001 owns room 20001 (小甜的歌房, open); 10002 owns room 20002 (password 123456).
 */
public class AVRoomActivityTest extends StandInServerTest {
    /**
     * Seeded uids. Each user owns the room that is opened with their own uid.
     */
    private static final long XIAOTIAN = 10001;
    private static final long AJIE = 10002;

    /**
     * Each room screen that was built, so closeScreens can destroy it after the test.
     */
    private final List<ActivityController<AVRoomActivity>> screens = new ArrayList<>();

    @Before
    public void reset() {
        // Clears the current room, the signed-in user, the chat session and Cloud's rooms, so each
        // test signs in and enters afresh.
        AvRoomDataManager.get().release();
        AuthModel.get().reset();
        NIMClient.getService(AuthService.class).logout();
        Cloud.get().reset();
    }

    @After
    public void closeScreens() {
        for (ActivityController<AVRoomActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        AvRoomDataManager.get().release();
    }

    private static void signIn(String phone, long uid) throws Exception {
        // Logs in, then waits for the user's info to load so it is present before any room screen
        // opens.
        await(AuthModel.get().login(phone, "123456")).assertNoErrors();
        await(UserModel.get().getUserInfo(uid)).assertNoErrors();
    }

    /** Opens the room of roomUid as a list does, with the intent AVRoomActivity.start builds. */
    private AVRoomActivity open(long roomUid) {
        Application app = RuntimeEnvironment.getApplication();
        // start only records an intent in Robolectric's queue. That intent is taken straight back
        // out and built, so the screen gets the same extras a list would send.
        AVRoomActivity.start(app, roomUid);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<AVRoomActivity> screen = Robolectric.buildActivity(AVRoomActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static String text(AVRoomActivity screen, int id) {
        TextView view = screen.findViewById(id);
        // Returns null when the screen has no view with that id, such as before the room layout is
        // shown.
        return view == null ? null : view.getText().toString();
    }

    /** uid to the owner uid of the room the server has the user in. */
    private static Map<Long, Long> presence() {
        // Looked up on each call, so waitUntil lambdas read the server's current presence every
        // time they run.
        return ApiServer.state().collection("roomPresence", HashMap::new);
    }

    private static boolean inChatRoom(String roomId, long uid) {
        // Holds Cloud's lock while reading, the same lock the tests take when seeding rooms. A
        // room that is missing counts as not having the user in it.
        synchronized (Cloud.get()) {
            return Cloud.get().room(roomId, false) != null && Cloud.get().room(roomId, false).online(String.valueOf(uid)) != null;
        }
    }

    /** Opens 小甜's room as 阿杰 and waits until it is entered (the server has been told). */
    private AVRoomActivity enterXiaotiansRoom() throws Exception {
        signIn("13800000002", AJIE);
        AVRoomActivity screen = open(XIAOTIAN);
        // Entry counts as done once the server has AJIE in the room of owner XIAOTIAN, not merely
        // once the screen has opened.
        waitUntil(() -> Long.valueOf(XIAOTIAN).equals(presence().get(AJIE)));
        return screen;
    }

    @Test
    public void enteringARoomShowsItsTitleAndTheServerAndChatRoomHaveMeIn() throws Exception {
        AVRoomActivity screen = enterXiaotiansRoom();

        assertEquals("小甜的歌房", text(screen, R.id.room_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content_layout).getVisibility());
        // The room is opened by its owner's uid 10001, but the manager keeps the room's own id
        // 20001.
        assertEquals(20001, AvRoomDataManager.get().getRoomId());
        assertTrue(inChatRoom("20001", AJIE));
        // The online count is read from the chat room: only 阿杰 is in.
        waitUntil(() -> "在线1".equals(text(screen, R.id.tv_online_num)));
    }

    @Test
    public void aLockedRoomOpensOnlyWithItsPassword() throws Exception {
        signIn("13800000001", XIAOTIAN);
        AVRoomActivity screen = open(AJIE);
        // The password dialog is a DialogFragment tagged pwdDialog. Its view exists only after it
        // is created, so both the fragment and its view are checked.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("pwdDialog") != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("pwdDialog")).getView() != null);
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("pwdDialog")).getView();
        EditText input = dialog.findViewById(R.id.pic_login_input);

        // A wrong password shows the failure message and enters nothing: no current room and no
        // chat membership.
        input.setText("654321");
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> dialog.findViewById(R.id.pic_login_fail_msg).getVisibility() == View.VISIBLE);
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        assertFalse(inChatRoom("20002", XIAOTIAN));

        input.setText("123456");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // After the right password, the server has XIAOTIAN in the room of owner AJIE.
        waitUntil(() -> Long.valueOf(AJIE).equals(presence().get(XIAOTIAN)));
        assertEquals("阿杰的开黑房", text(screen, R.id.room_title));
        assertTrue(inChatRoom("20002", XIAOTIAN));
    }

    @Test
    public void minimisingKeepsTheRoomAndExitingLeavesIt() throws Exception {
        AVRoomActivity screen = enterXiaotiansRoom();

        // Back minimises the room: the screen finishes, but the room data and the chat membership
        // stay.
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(XIAOTIAN, AvRoomDataManager.get().getRoomUid());
        assertTrue(inChatRoom("20001", AJIE));

        // The floating avatar opens the room again: shown at once from the kept room.
        Application app = RuntimeEnvironment.getApplication();
        // start6 builds the intent for reopening a kept room, and a single idle is enough for its
        // title to show.
        AVRoomActivity.start6(app, XIAOTIAN);
        ActivityController<AVRoomActivity> again = Robolectric.buildActivity(AVRoomActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        screens.add(again);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小甜的歌房", text(again.get(), R.id.room_title));
        waitUntil(() -> "在线1".equals(text(again.get(), R.id.tv_online_num)));

        // room_more here exits the room for good. It finishes the screen, clears the current room,
        // leaves the chat room and, after a wait, the server presence too.
        again.get().findViewById(R.id.room_more).performClick();
        assertTrue(again.get().isFinishing());
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        assertFalse(inChatRoom("20001", AJIE));
        waitUntil(() -> !presence().containsKey(AJIE));
    }

    @Test
    public void favouringTheRoomIsStoredAndHidesTheButton() throws Exception {
        AVRoomActivity screen = enterXiaotiansRoom();
        View follow = screen.findViewById(R.id.tv_attention);
        // The follow button appears only once the room's favourite state has loaded.
        waitUntil(() -> follow.getVisibility() == View.VISIBLE);

        follow.performClick();
        // favouriteRooms maps a user's uid to the owner uids of the rooms that user favours.
        Map<Long, Set<Long>> favourites = ApiServer.state().collection("favouriteRooms", HashMap::new);
        waitUntil(() -> favourites.containsKey(AJIE) && favourites.get(AJIE).contains(XIAOTIAN));
        waitUntil(() -> follow.getVisibility() == View.GONE);
        assertTrue(AvRoomDataManager.get().isAttentionRoom);
    }

    @Test
    public void notEnoughGoldOffersTheChargePage() throws Exception {
        AVRoomActivity screen = enterXiaotiansRoom();

        // Room event 16 is posted straight onto the room event bus, and the screen answers it with
        // an alert whose positive button opens the charge page.
        IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(16));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The start is read from the room screen's shadow, since the alert starts ChargeActivity
        // through that screen.
        Intent charge = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
    }

    @Test
    public void aBlacklistedUserIsToldAndTheScreenCloses() throws Exception {
        synchronized (Cloud.get()) {
            // Seeds chat room 20001 with 10002 blacklisted before sign-in. Entering then ends with
            // the blacklist toast, a closed screen and no server presence.
            Cloud.get().createRoom("20001", "10001", "小甜的歌房").member("10002").setInBlackList(true);
        }
        signIn("13800000002", AJIE);
        AVRoomActivity screen = open(XIAOTIAN);

        waitUntil(screen::isFinishing);
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.add_black_list)));
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        assertFalse(presence().containsKey(AJIE));
    }

    @Test
    public void aClosedChatRoomShowsTheOwnerPanelInsteadOfTheRoom() throws Exception {
        synchronized (Cloud.get()) {
            // valid = false marks the chat room as closed. The screen then stays open and shows
            // the owner panel with home_page_btn in place of the room content.
            Cloud.get().createRoom("20001", "10001", "小甜的歌房").valid = false;
        }
        signIn("13800000002", AJIE);
        AVRoomActivity screen = open(XIAOTIAN);

        waitUntil(() -> screen.findViewById(R.id.home_page_btn) != null);
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, screen.findViewById(R.id.content_layout).getVisibility());
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void enteringAnotherRoomLeavesTheFirstAndClosesItsScreen() throws Exception {
        AVRoomActivity first = enterXiaotiansRoom();

        // 阿杰 opens his own room: no password for the owner.
        AVRoomActivity own = open(AJIE);
        waitUntil(() -> Long.valueOf(AJIE).equals(presence().get(AJIE)));

        // Once the second room is entered, the first screen has finished and AJIE is in only the
        // second chat room.
        assertTrue(first.isFinishing());
        assertFalse(own.isFinishing());
        assertFalse(inChatRoom("20001", AJIE));
        assertTrue(inChatRoom("20002", AJIE));
        assertEquals("阿杰的开黑房", text(own, R.id.room_title));
    }

    @Test
    public void theHostOfABlindDateShowsTheLoversToTheRoom() throws Exception {
        // Loads XIAOTIAN's room once so the server holds it in rooms, then sets its type to 4, the
        // blind-date room, before the owner opens it.
        await(AvRoomModel.get().requestRoomInfo(String.valueOf(XIAOTIAN))).assertNoErrors();
        Map<Long, JsonObject> rooms = ApiServer.state().collection("rooms", HashMap::new);
        rooms.get(XIAOTIAN).addProperty("type", 4);
        // Registers a ticket for AJIE so that the raw HTTP call below is accepted as coming from
        // him.
        ApiServer.state().tickets.put("ajie-ticket", AJIE);
        signIn("13800000001", XIAOTIAN);
        AVRoomActivity screen = open(XIAOTIAN);
        // The owner of a blind-date room takes the host's seat (-1) and gets the host's controls.
        waitUntil(() -> screen.findViewById(R.id.blind_date_host) != null
                && screen.findViewById(R.id.blind_date_host).getVisibility() == View.VISIBLE);
        // Collects chat room events numbered 71, which carry the shown lovers. The subscription is
        // made before the show click so no event is missed.
        List<RoomEvent> lovers = new ArrayList<>();
        Disposable events = IMNetEaseManager.get().getChatRoomEventObservable()
                .filter(event -> event.getEvent() == 71).subscribe(lovers::add);

        screen.findViewById(R.id.blind_date_start).performClick();
        waitUntil(() -> ShadowToast.showedToast(screen.getString(R.string.blind_date_choosing)));
        ChatRoomMember ajie = new ChatRoomMember();
        ajie.setAccount(String.valueOf(AJIE));
        // The host records AJIE's choice at mic position 2 through the app model, and AJIE's
        // choice of XIAOTIAN is posted straight to the server with his ticket. Together they give
        // the single pair that is checked below.
        await(new DatingChooseLoverModel().requestChooseLover(new RoomQueueInfo(new RoomMicInfo(2), ajie))).assertNoErrors();
        String chosen = new OkHttpClient().newCall(new Request.Builder()
                .url(UriProvider.JAVA_WEB_URL + "/room/dating/choose/lover")
                .post(new FormBody.Builder().add("roomUid", String.valueOf(XIAOTIAN)).add("ticket", "ajie-ticket")
                        .add("uid", String.valueOf(AJIE)).add("loverUid", String.valueOf(XIAOTIAN)).build())
                .build()).execute().body().string();
        // The response body is passed as the assertion's message, so a failing call shows what the
        // server answered.
        assertTrue(chosen, chosen.contains("\"code\":200"));

        screen.findViewById(R.id.blind_date_show).performClick();
        waitUntil(() -> !lovers.isEmpty());
        // Disposes the subscription once the first event has arrived, so it does not outlive this
        // test.
        events.dispose();
        List<ShowLoverInfo> pairs = ((BlindDateAttachment) lovers.get(0).getCustomAttachment()).getShowLoverInfoList();
        assertEquals(1, pairs.size());
        assertEquals(XIAOTIAN, pairs.get(0).getUid());
        assertEquals(AJIE, pairs.get(0).getTargetUid());
    }

    @Test
    public void sharingTheRoomSendsItsCardToAFriendWhileOutsideAppsAreCancelled() throws Exception {
        AVRoomActivity screen = enterXiaotiansRoom();
        // The first fragment is the room content, which handles the share results below.
        ChatRoomGameFragment content = (ChatRoomGameFragment) screen.getSupportFragmentManager().getFragments().get(0);

        // The friend picker answers with the chosen friend.
        Intent friend = new Intent().putExtra("type", 100).putExtra("EXTRA_TARGET_UID", String.valueOf(XIAOTIAN));
        // Request code 100, with type 100 and a target uid, is the result the friend picker
        // returns. The room card must then reach XIAOTIAN's message box from AJIE.
        content.onActivityResult(100, Activity.RESULT_OK, friend);
        waitUntil(() -> !Cloud.get().box(String.valueOf(XIAOTIAN)).isEmpty());
        IMMessage card = Cloud.get().box(String.valueOf(XIAOTIAN)).get(0);
        assertEquals(String.valueOf(AJIE), card.getFromAccount());
        assertEquals("小甜的歌房", ((RoomInfoAttachment) card.getAttachment()).roomInfo.getTitle());

        // Sharing to an outside platform must end with a cancel toast.
        content.onSharePlatformClick(ShareSDK.getPlatform(Wechat.NAME));
        waitUntil(() -> ShadowToast.showedToast("取消分享"));
    }
}
