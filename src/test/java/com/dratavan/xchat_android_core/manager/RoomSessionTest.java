package com.dratavan.xchat_android_core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratavan.cutesound.testutil.StandInServerTest;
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
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;
import com.google.gson.Gson;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;

/** Entering a voice room (room info, chat room, voice channel, seats) and what arrives in it. */
public class RoomSessionTest extends StandInServerTest {
    private static final long OWNER = 10001;
    private static final long ME = 10002;
    private static final String ROOM_ID = "20001";

    private final List<RoomEvent> events = new ArrayList<>();
    private final List<ChatRoomMessage> screen = new ArrayList<>();
    private Disposable eventSubscription;
    private Disposable screenSubscription;

    @Before
    public void signIn() throws Exception {
        AvRoomDataManager.get().release();
        AuthModel.get().reset();
        NIMClient.getService(AuthService.class).logout();
        Cloud.get().reset();
        await(AuthModel.get().login("13800000002", "123456")).assertNoErrors();
        await(UserModel.get().getUserInfo(ME)).assertNoErrors();
        eventSubscription = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(events::add);
        screenSubscription = IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(screen::add);
    }

    @After
    public void leave() {
        eventSubscription.dispose();
        screenSubscription.dispose();
        AvRoomDataManager.get().release();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    private RoomEvent event(int code) {
        for (RoomEvent event : events) {
            if (event.getEvent() == code) {
                return event;
            }
        }
        return null;
    }

    private static void asOwner(Runnable action) {
        Cloud.get().actAs(String.valueOf(OWNER), action);
    }

    private static void ownerSends(MsgAttachment attachment) {
        asOwner(() -> NIMChatRoomSDK.getChatRoomService()
                .sendMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(ROOM_ID, attachment), false));
    }

    /** As the room screen does it: the room's info, its chat room, then the voice channel. */
    private void enterOwnersRoom() throws Exception {
        RoomInfo roomInfo = await(AvRoomModel.get().requestRoomInfo(String.valueOf(OWNER))).assertNoErrors().values().get(0);
        asOwner(() -> {
            NIMChatRoomSDK.getChatRoomService().enterChatRoom(new EnterChatRoomData(ROOM_ID));
            NIMChatRoomSDK.getChatRoomService().updateQueueEx(ROOM_ID, "2",
                    "{\"uid\":\"10001\",\"nick\":\"小甜\",\"avatar\":\"\",\"gender\":2}", true);
        });
        EnterChatRoomResultData entered = await(AvRoomModel.get()
                .enterRoom(roomInfo.getRoomId(), 0, 0, null, false).singleOrError()).assertNoErrors().values().get(0);
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
        AvRoomDataManager.get().mEnterChatRoomResultData = entered;
        RtcEngineManager.get().startRtcEngine(ME);
        waitFor(() -> event(1) != null);
    }

    @Test
    public void enteringLoadsTheSeatsAndTheQueueKeepsThemInStep() throws Exception {
        enterOwnersRoom();

        AvRoomDataManager room = AvRoomDataManager.get();
        assertEquals(20001, room.getRoomId());
        assertEquals(10, room.mMicQueueMemberMap.size());
        RoomQueueInfo seat2 = room.getRoomQueueMemberInfoByMicPosition(2);
        assertEquals("10001", seat2.mChatRoomMember.getAccount());
        assertEquals(2, seat2.gender);
        assertFalse(room.isOnMic(ME));

        List<String> upMic = new ArrayList<>();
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
        waitFor(() -> event(9) != null && room.isOnMic(ME));
        assertEquals("上麦成功", upMic.get(0));
        assertEquals(4, room.getMicPosition(ME));
        assertEquals(4, event(9).getMicPosition());
        assertTrue(Cloud.get().room(ROOM_ID, false).queue.containsKey("4"));

        // The owner leaves: the chat room drops the seat the owner held.
        asOwner(() -> NIMChatRoomSDK.getChatRoomService().exitChatRoom(ROOM_ID));
        waitFor(() -> event(6) != null);
        assertEquals("10001", event(6).getAccount());
        assertNull(room.getRoomQueueMemberInfoByMicPosition(2).mChatRoomMember);
        assertEquals(4, room.getMicPosition(ME));
    }

    @Test
    public void aLockedSeatStaysLockedForWhoeverEntersLater() throws Exception {
        enterOwnersRoom();
        List<String> results = new ArrayList<>();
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
        waitFor(() -> !results.isEmpty());
        assertEquals("锁坑成功", results.get(0));
        assertEquals(1, event(7).getPosState());
        assertTrue(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(3).mRoomMicInfo.isMicLock());

        // Entering again reads the seat states from the server.
        AvRoomDataManager.get().mMicQueueMemberMap.clear();
        events.clear();
        IMNetEaseManager.get().joinAvRoom();
        waitFor(() -> event(1) != null);
        assertTrue(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(3).mRoomMicInfo.isMicLock());
        assertFalse(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(4).mRoomMicInfo.isMicLock());
    }

    @Test
    public void customMessagesOfTheRoomArriveParsedByTheAppsParser() throws Exception {
        enterOwnersRoom();
        screen.clear();
        events.clear();

        // First alone decides the class (8), the second picks it (12/121), a fixed pair (50/502),
        // an unlisted second falls back (20/205 reads as 20/202), and an unknown first is dropped.
        RoomQueueMsgAttachment kick = new RoomQueueMsgAttachment(8, 82);
        kick.uid = ME;
        kick.handleNick = "小甜";
        kick.targetNick = "阿杰";
        ownerSends(kick);
        GiftReceiveInfo gift = new GiftReceiveInfo();
        gift.setUid(OWNER);
        gift.setGiftId(7);
        gift.setGiftNum(2);
        MultiGiftAttachment multiGift = new MultiGiftAttachment(12, 121);
        multiGift.setUid(String.valueOf(OWNER));
        multiGift.setMultiGiftAttachment(gift);
        ownerSends(multiGift);
        OpenRedPacketAttachment redPacket = new OpenRedPacketAttachment();
        redPacket.nick = "小甜";
        redPacket.goldNum = 88;
        ownerSends(redPacket);
        RoomInfoAttachment roomInfo = new RoomInfoAttachment(20, 205);
        roomInfo.roomInfo = new Gson().fromJson(new Gson().toJson(AvRoomDataManager.get().mCurrentRoomInfo), RoomInfo.class);
        roomInfo.roomInfo.title = "新的房间名";
        ownerSends(roomInfo);
        ownerSends(new CustomAttachment(99, 991));

        waitFor(() -> event(4) != null && event(10) != null && screen.size() == 2);
        RoomQueueMsgAttachment gotKick = (RoomQueueMsgAttachment) event(4).getChatRoomMessage().getAttachment();
        assertEquals("小甜", gotKick.handleNick);
        assertEquals(ME, gotKick.uid);
        MultiGiftAttachment gotGift = (MultiGiftAttachment) screen.get(0).getAttachment();
        assertEquals(2, gotGift.getMultiGiftReceiveInfo().getGiftNum());
        assertEquals(7, gotGift.getMultiGiftReceiveInfo().getGiftId());
        assertEquals(88, ((OpenRedPacketAttachment) screen.get(1).getAttachment()).goldNum);
        assertEquals(202, ((RoomInfoAttachment) event(10).getCustomAttachment()).getSecond());
        assertEquals("新的房间名", AvRoomDataManager.get().mCurrentRoomInfo.title);
    }
}
