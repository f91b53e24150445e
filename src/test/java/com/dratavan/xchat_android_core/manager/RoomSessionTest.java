/*
 * Checks how the room state behaves while user 10002 is in room 20001, owned by 10001. Setup signs
 * in with event watching and subscribes screen to the chat-room message flowable. Teardown
 * disposes both subscriptions and releases the room data. Tests act through HomePartyModel, Cloud
 * notifications and messages sent as the owner, then read AvRoomDataManager fields and the typed
 * events recorded by RoomTestSupport.
 */
package com.dratavan.xchat_android_core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratavan.cutesound.testutil.RoomTestSupport;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.OpenRedPacketAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;
import com.google.gson.Gson;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** Entering a voice room (room info, chat room, voice channel, seats) and what arrives in it. */
public class RoomSessionTest extends RoomTestSupport {
    private static final long OWNER = 10001;
    private static final long ME = 10002;

    /**
     * Messages emitted by the chat-room message flowable, in arrival order.
     */
    private final List<ChatRoomMessage> screen = new ArrayList<>();
    private Disposable eventSubscription;
    private Disposable screenSubscription;

    @Before
    public void signIn() throws Exception {
        // The returned subscription fills events; it must be disposed in leave or it would keep
        // recording into later tests.
        eventSubscription = signInWatchingEvents("13800000002", ME);
        screenSubscription = IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(screen::add);
    }

    @After
    public void leave() {
        eventSubscription.dispose();
        screenSubscription.dispose();
        // Releasing the room data keeps one test's seats and room from carrying over to the next.
        AvRoomDataManager.get().release();
    }

    @Test
    public void enteringLoadsTheSeatsAndTheQueueKeepsThemInStep() throws Exception {
        enterRoomWithoutScreen(ME);

        AvRoomDataManager room = AvRoomDataManager.get();
        assertEquals(20001, room.getRoomId());
        // Entering fills all 10 seats of the map from the server, occupied or not.
        assertEquals(10, room.mMicQueueMemberMap.size());
        RoomQueueInfo seat2 = room.getRoomQueueMemberInfoByMicPosition(2);
        // Seat 2 is held by the owner with gender 2, and ME is not seated yet.
        assertEquals("10001", seat2.mChatRoomMember.getAccount());
        assertEquals(2, seat2.gender);
        assertFalse(room.isOnMic(ME));
        assertNull(room.getRoomQueueMemberInfoByAccount(String.valueOf(ME)));

        List<String> upMic = new ArrayList<>();
        // Asks for seat 4. Success and failure both add to upMic, with failures prefixed "fail",
        // so the assertion below shows the error text.
        new HomePartyModel().upMicroPhone(4, String.valueOf(ME), ROOM_ID, false, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                upMic.add(data);
            }

            @Override
            public void onFail(int code, String error) {
                upMic.add("fail " + error);
            }
        });
        // Both the event and the manager's state are awaited, since they can arrive separately.
        waitUntil(() -> event(9) != null && room.isOnMic(ME));
        assertEquals("上麦成功", upMic.get(0));
        assertEquals(4, room.getMicPosition(ME));
        assertEquals(4, event(9).getMicPosition());
        // The room queue on the Cloud side is keyed by seat position as a string.
        assertTrue(Cloud.get().room(ROOM_ID, false).queue.containsKey("4"));

        // The owner leaves: the chat room drops the seat the owner held.
        as(OWNER, () -> NIMChatRoomSDK.getChatRoomService().exitChatRoom(ROOM_ID));
        waitUntil(() -> event(6) != null);
        assertEquals("10001", event(6).getAccount());
        // Seat 2 stays in the map with no member, and ME keeps seat 4.
        assertNull(room.getRoomQueueMemberInfoByMicPosition(2).mChatRoomMember);
        assertEquals(4, room.getMicPosition(ME));
    }

    @Test
    public void aConnectionLostInOneRoomTakesNoSeatInTheNextRoom() throws Exception {
        enterRoomWithoutScreen(ME);
        sits(ME, 4, "b");
        waitUntil(() -> AvRoomDataManager.get().isOnMic(ME));
        // A broken connection is reported for room 20001 while ME holds seat 4.
        Cloud.get().notify("room.status", new ChatRoomStatusChangeData(ROOM_ID, StatusCode.NET_BROKEN));
        waitUntil(() -> AvRoomDataManager.get().chatRoomStatusChangeData != null
                && AvRoomDataManager.get().chatRoomStatusChangeData.status == StatusCode.NET_BROKEN);

        // Leaving, then entering my own room 20002.
        AvRoomDataManager.get().release();
        // Own room info is requested by uid; the wait below shows that its room id is 20002.
        RoomInfo mine = await(AvRoomModel.get().requestRoomInfo(String.valueOf(ME))).assertNoErrors().values().get(0);
        AvRoomDataManager.get().mCurrentRoomInfo = mine;
        // events is cleared so that event(24) can only come from entering the new room.
        events.clear();
        // singleOrError turns the entering stream into a single result so it can be awaited.
        await(AvRoomModel.get().enterRoom(mine.getRoomId(), 0, 0, null, false).singleOrError()).assertNoErrors();
        waitUntil(() -> AvRoomDataManager.get().chatRoomStatusChangeData != null
                && "20002".equals(AvRoomDataManager.get().chatRoomStatusChangeData.roomId));
        assertNull("no seat of room 20001 is taken back in 20002", event(24));
    }

    @Test
    public void aLockedSeatStaysLockedForWhoeverEntersLater() throws Exception {
        enterRoomWithoutScreen(ME);
        List<String> results = new ArrayList<>();
        // Locks seat 3. As with upMic, failures are recorded with a "fail" prefix.
        new HomePartyModel().lockMicroPhone(3, String.valueOf(ME), AuthModel.get().getTicket(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                results.add(data);
            }

            @Override
            public void onFail(int code, String error) {
                results.add("fail " + error);
            }
        });
        waitUntil(() -> !results.isEmpty());
        assertEquals("锁坑成功", results.get(0));
        // The type-7 event reports seat state 1 after the lock.
        assertEquals(1, event(7).getPosState());
        assertTrue(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(3).mRoomMicInfo.isMicLock());

        // Entering again reads the seat states from the server.
        AvRoomDataManager.get().mMicQueueMemberMap.clear();
        events.clear();
        IMNetEaseManager.get().joinAvRoom();
        waitUntil(() -> event(1) != null);
        assertTrue(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(3).mRoomMicInfo.isMicLock());
        // Only seat 3 was locked, so seat 4 shows the rebuilt map does not mark every seat as
        // locked.
        assertFalse(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(4).mRoomMicInfo.isMicLock());
    }

    @Test
    public void customMessagesOfTheRoomArriveParsedByTheAppsParser() throws Exception {
        enterRoomWithoutScreen(ME);
        // Both lists are cleared after entering so that only the messages sent below are counted.
        screen.clear();
        events.clear();

        // First alone decides the class (8), the second picks it (12/121), a fixed pair (50/502),
        // an unlisted second falls back (20/205 reads as 20/202), and an unknown first is dropped.
        RoomQueueMsgAttachment kick = new RoomQueueMsgAttachment(8, 82);
        kick.uid = ME;
        kick.handleNick = "小甜";
        kick.targetNick = "阿杰";
        sends(OWNER, kick);
        GiftReceiveInfo gift = new GiftReceiveInfo();
        gift.setUid(OWNER);
        gift.setGiftId(7);
        gift.setGiftNum(2);
        MultiGiftAttachment multiGift = new MultiGiftAttachment(12, 121);
        multiGift.setUid(String.valueOf(OWNER));
        multiGift.setMultiGiftAttachment(gift);
        sends(OWNER, multiGift);
        OpenRedPacketAttachment redPacket = new OpenRedPacketAttachment();
        redPacket.nick = "小甜";
        redPacket.goldNum = 88;
        sends(OWNER, redPacket);
        RoomInfoAttachment roomInfo = new RoomInfoAttachment(20, 205);
        // The room info is copied through a Gson round trip, so changing the title alters only the
        // copy. A changed title in the current room can then only come from the received message.
        roomInfo.roomInfo = new Gson().fromJson(new Gson().toJson(AvRoomDataManager.get().mCurrentRoomInfo), RoomInfo.class);
        roomInfo.roomInfo.title = "新的房间名";
        sends(OWNER, roomInfo);
        // This attachment's first code is unknown, so it is dropped; this is why screen ends with
        // exactly two messages.
        sends(OWNER, new CustomAttachment(99, 991));

        // The kick arrives as the type-4 event and the room info as the type-10 event. The gift
        // and the red packet reach screen in the order they were sent.
        waitUntil(() -> event(4) != null && event(10) != null && screen.size() == 2);
        RoomQueueMsgAttachment gotKick = (RoomQueueMsgAttachment) event(4).getChatRoomMessage().getAttachment();
        assertEquals("小甜", gotKick.handleNick);
        assertEquals(ME, gotKick.uid);
        MultiGiftAttachment gotGift = (MultiGiftAttachment) screen.get(0).getAttachment();
        assertEquals(2, gotGift.getMultiGiftReceiveInfo().getGiftNum());
        assertEquals(7, gotGift.getMultiGiftReceiveInfo().getGiftId());
        assertEquals(88, ((OpenRedPacketAttachment) screen.get(1).getAttachment()).goldNum);
        assertEquals(202, ((RoomInfoAttachment) event(10).getCustomAttachment()).getSecond());
        // The current room's title is now the one carried by the message.
        assertEquals("新的房间名", AvRoomDataManager.get().mCurrentRoomInfo.title);
    }
}
