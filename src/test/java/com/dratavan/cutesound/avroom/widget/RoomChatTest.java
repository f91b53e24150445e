/*
 * Drives a seeded chat room through AVRoomActivity and checks that each user-facing action has its
 * effect. Each test signs in with a seed phone number and enters the room. It then acts on the
 * public screen, a user card, the seat list or a panel. Results are read from the Cloud chat
 * room's members, history and queue, from what the app sent (lastSent), from AvRoomDataManager and
 * from the ApiServer state. reset() must run before each test and leave() after it, so no room,
 * dialog or Rx hook carries over. The helpers chain: entersAndSays puts a line on the screen,
 * tapLine taps it, and openCardBySaying waits for the resulting UserInfoDialog to fill.
 */
package com.dratavan.cutesound.avroom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.activity.RoomInviteActivity;
import com.dratavan.cutesound.avroom.activity.RoomMsgActivity;
import com.dratavan.cutesound.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GuestCardAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.server.ApiServer;

/**
 * The room's public screen, the user card and its actions, the message panel, the guest card and
 * the welcome, in seed room 20001 (小甜 10001's) entered through AVRoomActivity as the lists open it.
 * What an action did is read from the IM stand-in's chat room and the stand-in server.
 */
public class RoomChatTest extends ChatTestSupport {
    @Before
    public void reset() {
        // Restores the seed room and re-registers both seed users' names, so earlier tests leave
        // no members, messages or roles behind.
        resetAll();
        // Grants the recording permission before any room is entered, so the room never stops at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void leave() {
        // Only the most recent dialog is closed here, and only if it is still showing.
        Dialog open = ShadowDialog.getLatestDialog();
        if (open != null && open.isShowing()) {
            open.dismiss();
        }
        leaveRoom();
        // Undoes the computation-scheduler hook that the guest-card test installs.
        RxJavaPlugins.reset();
    }

    // ---- helpers

    private static void entersAndSays(long uid, String text) {
        // A null text means the user only enters and sends nothing.
        enters(uid);
        if (text != null) {
            // The message is sent inside as(uid, ...), so it reaches the room under that user's
            // account rather than the signed-in one.
            as(uid, () -> NIMChatRoomSDK.getChatRoomService()
                    .sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(ROOM_ID, text), false));
        }
    }

    private RecyclerView screen() {
        // The public screen is taken to be the message view's first child, so the cast depends on
        // that layout.
        return (RecyclerView) content.binding.messageView.getChildAt(0);
    }

    /** Taps the public screen line that shows text, as a user taps a sender there. */
    private void tapLine(String text) {
        // rows() binds every item, so a line is found even when it is scrolled off screen; the
        // first line containing text wins.
        for (View row : rows(screen())) {
            TextView line = row.findViewById(R.id.tv_content);
            if (line.getText().toString().contains(text)) {
                // The click goes to the tv_content label, not the row, because that label is where
                // the sender tap is taken.
                line.performClick();
                idle();
                return;
            }
        }
        // Fails the test instead of returning quietly when no line matches.
        throw new AssertionError("no line " + text);
    }

    private UserInfoDialog openCardBySaying() throws Exception {
        entersAndSays(AJIE, "我来啦");
        // The tap must wait until the line is drawn, or tapLine finds nothing.
        waitUntil(() -> anyContains(texts(screen(), R.id.tv_content), "我来啦"));
        tapLine("我来啦");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UserInfoDialog);
        UserInfoDialog card = (UserInfoDialog) ShadowDialog.getLatestDialog();
        // The card fills its actions and follow button after it opens; waiting for both lets
        // callers tap at once. The kick action only appears for a user who may kick, so callers
        // sign in as the owner.
        waitUntil(() -> viewWithText(card.getWindow().getDecorView(), "踢出房间") != null
                && card.findViewById(R.id.attention_btn).getVisibility() == View.VISIBLE);
        return card;
    }

    private static ChatRoomMember member(long uid) {
        // Reads the members map under the Cloud instance's lock; the result is null when uid is
        // not a member of the room.
        synchronized (Cloud.get()) {
            return Cloud.get().room(ROOM_ID, false).members.get(String.valueOf(uid));
        }
    }

    private static boolean said(String text) {
        synchronized (Cloud.get()) {
            // Matches only text messages whose content equals text exactly, so attachments and
            // partial matches never count.
            for (ChatRoomMessage message : Cloud.get().room(ROOM_ID, false).history) {
                if (message.getMsgType() == MsgTypeEnum.text && text.equals(message.getContent())) {
                    return true;
                }
            }
            return false;
        }
    }

    private void type(String text) {
        // Sets the input and presses send; idle() then runs the work that the click queued on the
        // main thread.
        content.binding.inputEdit.setText(text);
        content.binding.getRoot().findViewById(R.id.input_send).performClick();
        idle();
    }

    // ---- the jobs

    @Test
    public void whatISayAndWhatOthersSayShowsOnThePublicScreen() throws Exception {
        signIn("13800000002");
        enterRoom();

        type("大家好");
        // The first wait proves the message reached the room's history; the second proves the
        // screen drew it.
        waitUntil(() -> said("大家好"));
        waitUntil(() -> anyContains(texts(screen(), R.id.tv_content), "大家好"));

        entersAndSays(XIAOTIAN, "欢迎欢迎");
        waitUntil(() -> anyContains(texts(screen(), R.id.tv_content), "欢迎欢迎"));
    }

    @Test
    public void aClosedPublicScreenTakesNoMessage() throws Exception {
        signIn("13800000002");
        enterRoom();
        type("第一句");
        waitUntil(() -> anyContains(texts(screen(), R.id.tv_content), "第一句"));

        // The owner closes the screen: the room learns it from the room-info message.
        RoomInfo closed = await(AvRoomModel.get().requestRoomInfo(String.valueOf(XIAOTIAN))).values().get(0);
        closed.setCloseScreen(true);
        RoomInfoAttachment notice = new RoomInfoAttachment(20, 202);
        notice.roomInfo = closed;
        // The owner enters without speaking, so the notice comes from a member of the room.
        entersAndSays(XIAOTIAN, null);
        sends(XIAOTIAN, notice);
        waitUntil(() -> AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen());
        // Closing the screen also clears the lines it already showed.
        waitUntil(() -> !anyContains(texts(screen(), R.id.tv_content), "第一句"));

        type("第二句");
        // The refusal is local: a toast appears at once.
        assertEquals("房间公屏已关闭", ShadowToast.getTextOfLatestToast());
        // After 500 ms any send that had slipped through would be in the history.
        settle(500);
        assertFalse(said("第二句"));
    }

    @Test
    public void theOwnerMakesASpeakerAManagerFromTheirCard() throws Exception {
        signIn("13800000001");
        enterRoom();
        UserInfoDialog card = openCardBySaying();

        tap(card.getWindow().getDecorView(), "设为管理");
        waitUntil(() -> member(AJIE).getMemberType() == MemberType.ADMIN);
        // Making someone a manager also closes the card.
        assertFalse(card.isShowing());
    }

    @Test
    public void theOwnerKicksASpeakerOutOfTheRoom() throws Exception {
        signIn("13800000001");
        enterRoom();
        UserInfoDialog card = openCardBySaying();

        tap(card.getWindow().getDecorView(), "踢出房间");
        // Kicking asks for confirmation first; the dialog's message must name the action before
        // the positive button confirms it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("踢出房间"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Either leaving the members map or being marked offline counts as kicked; the app must
        // also send its own notice naming AJIE.
        waitUntil(() -> member(AJIE) == null || !member(AJIE).isOnline());
        waitUntil(() -> lastSent(18, 181) != null);
        assertEquals(AJIE, ((RoomQueueMsgAttachment) lastSent(18, 181).getAttachment()).uid);
    }

    @Test
    public void aBlacklistedUserIsOutAndCannotComeBack() throws Exception {
        signIn("13800000001");
        enterRoom();
        UserInfoDialog card = openCardBySaying();

        tap(card.getWindow().getDecorView(), "加入黑名单");
        // Blacklisting confirms through the same kind of alert.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> member(AJIE) != null && member(AJIE).isInBlackList());
        waitUntil(() -> lastSent(18, 182) != null);

        // AJIE leaves and tries to return and speak; after 300 ms the line must still be absent
        // from the history.
        as(AJIE, () -> NIMChatRoomSDK.getChatRoomService().exitChatRoom(ROOM_ID));
        entersAndSays(AJIE, "我又来了");
        settle(300);
        assertFalse(said("我又来了"));
    }

    /** The view of mic seat position as the seat list lays it out (item position + 1). */
    private View seat(int position) {
        // Without a layout pass the list has no view holders, so the method refreshes, measures at
        // an exact 1080 width with unbounded height, and lays out before looking one up.
        RecyclerView seats = content.binding.microView.findViewById(R.id.recycler_view);
        content.binding.microView.getAdapter().notifyDataSetChanged();
        seats.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        seats.layout(0, 0, 1080, seats.getMeasuredHeight());
        // Seat 3 is adapter item 4, because item 0 is not a numbered seat; a seat that was not
        // laid out gives null here.
        return seats.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    /** A tap on a seat's avatar opens the card of who sits there. */
    private Dialog seatCard(int position, String action) throws Exception {
        seat(position).findViewById(R.id.avatar).performClick();
        // The card must be both the latest dialog and showing, then must show the wanted action,
        // because its actions arrive after it opens.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UserInfoDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        waitUntil(() -> viewWithText(card.getWindow().getDecorView(), action) != null);
        return card;
    }

    @Test
    public void theOwnerMutesASeatsMicAndHoldsItsUserDownFromTheSeatCard() throws Exception {
        signIn("13800000001");
        enterRoom();
        enters(AJIE);
        sits(AJIE, 3, "");
        // The seat card can only be opened once the local data has AJIE on the seat.
        waitUntil(() -> AvRoomDataManager.get().isOnMic(AJIE));

        // Each action opens the seat card afresh and taps the action's label on it.
        tap(seatCard(3, "禁麦").getWindow().getDecorView(), "禁麦");
        // The mute is checked both in local seat data and in the notice the app sent, which must
        // carry position 3 and a muted mic.
        waitUntil(() -> AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(3).mRoomMicInfo.isMicMute());
        RoomQueueMsgAttachment told = (RoomQueueMsgAttachment) lastSent(8, 83).getAttachment();
        assertEquals(3, told.micPosition);
        assertTrue(told.micInfo.isMicMute());

        tap(seatCard(3, "抱TA下麦").getWindow().getDecorView(), "抱TA下麦");
        // The room queue is keyed by seat number as a string, so an empty seat 3 means key "3" is
        // gone.
        waitUntil(() -> !Cloud.get().room(ROOM_ID, false).queue.containsKey("3"));
        waitUntil(() -> lastSent(8, 82) != null);
        assertEquals(AJIE, ((RoomQueueMsgAttachment) lastSent(8, 82).getAttachment()).uid);
        waitUntil(() -> !AvRoomDataManager.get().isOnMic(AJIE));
    }

    @Test
    public void theOwnerHoldsASpeakerUpToTheSeatChosenFromTheirCard() throws Exception {
        signIn("13800000001");
        enterRoom();
        UserInfoDialog card = openCardBySaying();

        tap(card.getWindow().getDecorView(), "抱TA上麦");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpMicDialog);
        UpMicDialog seats = (UpMicDialog) ShadowDialog.getLatestDialog();
        // Choosing to hold the user up closes their card before the seat picker appears.
        assertFalse(card.isShowing());
        RecyclerView list = seats.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laid out the same way as seat(), so the picker's view holders exist.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Here adapter item 2 yields seat 2 in the invite, unlike seat(), where item 4 is seat 3.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_pos).performClick();

        waitUntil(() -> lastSent(8, 81) != null);
        RoomQueueMsgAttachment invite = (RoomQueueMsgAttachment) lastSent(8, 81).getAttachment();
        assertEquals(AJIE, invite.uid);
        assertEquals(2, invite.micPosition);
    }

    @Test
    public void theOwnerSeesWhoIsOnlineAndPicksOneForAnEmptySeat() throws Exception {
        signIn("13800000001");
        enterRoom();
        entersAndSays(AJIE, null);
        waitUntil(() -> AvRoomDataManager.get().getChatRoomMember(String.valueOf(AJIE)) != null);

        // Tapping an empty seat's add image opens a list popup.
        seat(4).findViewById(R.id.up_image).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(popup).getItems());
        // The item is found by its label, so the test does not depend on the popup's order.
        shadowOf(popup).clickOnItem(items.indexOf("抱TA上麦"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomInviteActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the started intent, so the activity receives the seat position that the popup
        // passed on.
        RoomInviteActivity online = Robolectric.buildActivity(RoomInviteActivity.class, intent).setup().get();
        RecyclerView list = online.findViewById(R.id.recycler_view);
        // Everyone in the room is listed, the owner too.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && viewWithText(rows(list).get(1), "阿杰") != null);
        assertNotNull(viewWithText(rows(list).get(0), "小甜"));
        // Picking a row finishes the activity with a result carrying AJIE's account and the seat
        // position 4 taken from the tapped seat.
        rows(list).get(1).performClick();
        assertTrue(online.isFinishing());
        assertEquals(String.valueOf(AJIE), shadowOf(online).getResultIntent().getStringExtra("account"));
        assertEquals(4, shadowOf(online).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void theMessagePanelOpensFromTheBottomBarAndClosesOnATapAbove() throws Exception {
        signIn("13800000002");
        enterRoom();
        content.binding.bottomView.findViewById(R.id.bottom_message).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomMsgActivity.class.getName(), intent.getComponent().getClassName());

        RoomMsgActivity panel = Robolectric.buildActivity(RoomMsgActivity.class, intent).setup().get();
        ViewPager pages = panel.findViewById(R.id.viewpager);
        // The panel has four pages; the fourth one's title is checked.
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals("粉丝", pages.getAdapter().getPageTitle(3).toString());
        // A tap on the panel's root view, outside its content, finishes the activity.
        panel.findViewById(R.id.root_view).performClick();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void aNewcomerIsWelcomedAndAGuestCardShowsAfterItsDelay() throws Exception {
        signIn("13800000001");
        enterRoom();

        entersAndSays(AJIE, null);
        waitUntil(() -> {
            // The welcome view may not exist yet, so null is waited through.
            TextView welcome = content.binding.getRoot().findViewById(R.id.tv_noble_welcome);
            return welcome != null && "阿杰进入了房间".equals(welcome.getText().toString());
        });

        TestScheduler clock = new TestScheduler();
        // The hook is installed after the welcome, so only work scheduled from here on, such as
        // the guest card's delay, runs on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        GuestCardAttachment card = new GuestCardAttachment();
        card.dataInfo = new GuestCardAttachment.DataInfo();
        // setUid takes an int; 10002 fits without loss.
        card.dataInfo.setUid((int) AJIE);
        card.dataInfo.setNick("阿杰");
        card.dataInfo.setRoomTitle("小甜的歌房");
        sends(AJIE, card);
        settle(300);
        // Without the clock moving, 300 ms of settling shows no guest card.
        assertFalse(ShadowDialog.getLatestDialog() instanceof GuestCardDialog);

        // Twenty seconds on the test clock is enough for the card's delay to run out.
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GuestCardDialog);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("阿杰在小甜的歌房获得", text.getText().toString());
    }

    // ---- the rules they rest on

    @Test
    public void aCardWithoutActionsShowsTheFollowButtonAndUnfollows() throws Exception {
        signIn("13800000001");
        enterRoom();
        // As the team bill list opens it: no actions. 小甜 follows 阿杰 in the seed.
        UserInfoDialog card = new UserInfoDialog(controller.get(), AJIE, null);
        // Shown without actions, the card still offers follow and report.
        card.show();
        View root = card.getWindow().getDecorView();
        TextView follow = root.findViewById(R.id.attention_btn);
        waitUntil(() -> "已关注".equals(follow.getText().toString()));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_report).getVisibility());

        follow.performClick();
        waitUntil(() -> "关注".equals(follow.getText().toString()));
        // The server keeps follows as a map from follower uid to the set of followed uids.
        Map<Long, Set<Long>> follows = ApiServer.state().collection("follows", HashMap::new);
        // After the tap, XIAOTIAN's set no longer holds AJIE.
        assertFalse(follows.get(XIAOTIAN).contains(AJIE));
    }

    @Test
    public void aPlainUserCannotTouchTheCardsOfOthers() throws Exception {
        signIn("13800000002");
        enterRoom();
        entersAndSays(XIAOTIAN, "我是房主");
        waitUntil(() -> anyContains(texts(screen(), R.id.tv_content), "我是房主"));
        tapLine("我是房主");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UserInfoDialog);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Waiting for the gift action first makes sure the card has filled before the missing
        // owner actions are checked.
        waitUntil(() -> viewWithText(root, "送礼物") != null);
        assertNull(viewWithText(root, "踢出房间"));
        assertNull(viewWithText(root, "加入黑名单"));
        assertNull(viewWithText(root, "设为管理"));
    }

    @Test
    public void theMessagePanelClosesWhenIAmPutOutOfTheRoom() throws Exception {
        signIn("13800000002");
        enterRoom();
        content.binding.bottomView.findViewById(R.id.bottom_message).performClick();
        RoomMsgActivity panel = Robolectric.buildActivity(RoomMsgActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertFalse(panel.isFinishing());

        // A kick notice naming AJIE finishes the open panel; idle() runs that before the check.
        IMNetEaseManager.get().noticeKickOutChatMember(null, String.valueOf(AJIE));
        idle();
        assertTrue(panel.isFinishing());
    }
}
