package com.dratavan.cutesound.testutil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.fragment.AvRoomGameFragment;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * What the voice room tests share: a clean room state, signing in, entering seed room 20001
 * (10001 小甜's; 10002 is 阿杰) with or without AVRoomActivity, acting in its chat room as a seed
 * user, and waiting for the main looper.
 */
public abstract class RoomTestSupport extends StandInServerTest {
    protected static final long ROOM_UID = 10001;
    protected static final String ROOM_ID = "20001";

    /** The room screen enterRoom() opened, and its content. */
    protected ActivityController<AVRoomActivity> controller;
    protected AvRoomGameFragment content;
    /** The room events since watchEvents(). */
    protected final List<RoomEvent> events = new ArrayList<>();

    /** Leaves any room and signs out of the app and the IM stand-in, whose chat rooms are emptied. */
    protected static void resetRoom() {
        AvRoomDataManager.get().release();
        AuthModel.get().reset();
        NIMClient.getService(AuthService.class).logout();
        Cloud.get().reset();
    }

    /** Closes the room screen enterRoom() opened, and leaves the room and its voice channel. */
    protected void leaveRoom() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AvRoomDataManager.get().release();
        RtcEngineManager.get().leaveChannel();
    }

    /** Signs in as the seed user of phone, made the current user. */
    protected static void signIn(String phone) throws Exception {
        await(AuthModel.get().login(phone, "123456")).assertNoErrors();
        await(UserModel.get().updateCurrentUserInfo()).assertNoErrors();
    }

    /** From a clean state, signs in with uid's info only fetched (as the room needs it), and watches the room events. */
    protected Disposable signInWatchingEvents(String phone, long uid) throws Exception {
        resetRoom();
        await(AuthModel.get().login(phone, "123456")).assertNoErrors();
        await(UserModel.get().getUserInfo(uid)).assertNoErrors();
        return IMNetEaseManager.get().getChatRoomEventObservable().subscribe(events::add);
    }

    protected RoomEvent event(int code) {
        for (RoomEvent event : events) {
            if (event.getEvent() == code) {
                return event;
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets posted work, timers and network answers run for a while (for things that must not happen). */
    protected static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
        }
    }

    /** Opens room 20001 through AVRoomActivity the way the room lists do, and waits for its content. */
    protected void enterRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AVRoomActivity.start(app, ROOM_UID);
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(AVRoomActivity.class, intent).setup();
        content = roomContent(controller.get());
        idle();
    }

    /** Waits for the room screen's content to be bound and the room's 10 seats to be loaded. */
    protected static AvRoomGameFragment roomContent(AVRoomActivity room) throws InterruptedException {
        AvRoomGameFragment[] content = new AvRoomGameFragment[1];
        waitUntil(() -> (content[0] = find(room.getSupportFragmentManager())) != null
                && content[0].binding != null && AvRoomDataManager.get().mMicQueueMemberMap.size() == 10);
        return content[0];
    }

    private static AvRoomGameFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof AvRoomGameFragment) {
                return (AvRoomGameFragment) fragment;
            }
            AvRoomGameFragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * As the room screen does it, without the screen: the room's info, its chat room (10001 on seat 2,
     * with an avatar: the gift dialog lists only such seats), the voice channel.
     */
    protected void enterRoomWithoutScreen(long me) throws Exception {
        RoomInfo roomInfo = await(AvRoomModel.get().requestRoomInfo(String.valueOf(ROOM_UID))).assertNoErrors().values().get(0);
        enters(ROOM_UID);
        sits(ROOM_UID, 2, "a");
        AvRoomDataManager.get().mEnterChatRoomResultData = await(AvRoomModel.get()
                .enterRoom(roomInfo.getRoomId(), 0, 0, null, false).singleOrError()).assertNoErrors().values().get(0);
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
        RtcEngineManager.get().startRtcEngine(me);
        waitUntil(() -> event(1) != null);
    }

    /** Runs action in the IM stand-in as the seed user uid. */
    protected static void as(long uid, Runnable action) {
        Cloud.get().actAs(String.valueOf(uid), action);
    }

    protected static void enters(long uid) {
        as(uid, () -> NIMChatRoomSDK.getChatRoomService().enterChatRoom(new EnterChatRoomData(ROOM_ID)));
    }

    /** Seed user uid (10001 小甜 or 10002 阿杰) takes mic seat position in the chat room's queue. */
    protected static void sits(long uid, int position, String avatar) {
        String member = uid == 10001 ? "\"nick\":\"小甜\",\"gender\":2" : "\"nick\":\"阿杰\",\"gender\":1";
        as(uid, () -> NIMChatRoomSDK.getChatRoomService().updateQueueEx(ROOM_ID, String.valueOf(position),
                "{\"uid\":\"" + uid + "\"," + member + ",\"avatar\":\"" + avatar + "\"}", true));
    }

    protected static void sends(long uid, MsgAttachment attachment) {
        as(uid, () -> NIMChatRoomSDK.getChatRoomService()
                .sendMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(ROOM_ID, attachment), false));
    }

    /** The last custom message first/second in the room's chat room. */
    protected static ChatRoomMessage lastSent(int first, int second) {
        List<ChatRoomMessage> history = Cloud.get().room(ROOM_ID, false).history;
        for (int i = history.size() - 1; i >= 0; i--) {
            MsgAttachment attachment = history.get(i).getAttachment();
            if (attachment instanceof CustomAttachment && ((CustomAttachment) attachment).getFirst() == first
                    && ((CustomAttachment) attachment).getSecond() == second) {
                return history.get(i);
            }
        }
        return null;
    }

    protected static void clickText(View root, String text) {
        View view = viewWithText(root, text);
        assertNotNull("a view showing " + text, view);
        view.performClick();
    }

    /** Picks item in the list popup shown last. */
    protected static void chooseInPopup(String item) {
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(popup).getItems());
        assertTrue(items + " has " + item, items.contains(item));
        shadowOf(popup).clickOnItem(items.indexOf(item));
        idle();
    }
}
