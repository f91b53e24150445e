/*
 * Drives the room screen under Robolectric after entering a seed room, acting as the owner or as a
 * guest, and checks each step in three places: the views, the shared state in AvRoomDataManager
 * and RtcEngineManager, and the Cloud room queue. Each test starts from resetRoom with microphone
 * permission granted and ends with leaveRoom. The other side's actions arrive as
 * RoomQueueMsgAttachment messages injected through sends. Because most effects are asynchronous,
 * results are polled with waitUntil or given time with settle. Seat views are rebound and laid out
 * before they are read, because the seat list only has view holders after layout.
 */
package com.dratavan.cutesound.avroom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.widget.UpMicDialog;
import com.dratavan.cutesound.testutil.RoomTestSupport;
import com.dratavan.cutesound.ui.widget.dynamicface.DynamicFaceDialog;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The room content as a seed room shows it after entering through AVRoomActivity: the mic seats,
 * the bottom bar, the seat menus, holding up and down, faces. Room 20001 is 10001's.
 */
public class RoomContentTest extends RoomTestSupport {
    /**
     * The owner of the seed room and the guest. The tests sign in as one of them, and the other
     * takes part only through sends, enters or actAs.
     */
    private static final long OWNER = 10001;
    private static final long GUEST = 10002;

    @Before
    public void reset() {
        // Clears seat and queue state so a seat taken or locked in one test cannot decide the next
        // test.
        resetRoom();
        // Granted up front because the seat and mic steps in these tests never answer a permission
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void leave() {
        // Leaves the room after each test so the next resetRoom starts from outside it.
        leaveRoom();
    }

    // ---- helpers

    /** The view of mic seat position (item position + 1 in the seat list), laid out if need be. */
    private View seat(int position) {
        // The seat adapter has a header row at position 0, so seat n is adapter position n + 1.
        // For example, seat(3) reads position 4, and seat(-1) returns the header row.
        RecyclerView seats = content.binding.microView.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder holder = seats.findViewHolderForAdapterPosition(position + 1);
        if (holder == null) {
            // If no holder exists yet, an exact 1080 px width and an unbounded height force a
            // layout pass so the second lookup can find one.
            seats.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            seats.layout(0, 0, 1080, seats.getMeasuredHeight());
            holder = seats.findViewHolderForAdapterPosition(position + 1);
        }
        return holder.itemView;
    }

    private void tapSeat(int position) {
        // Rebinding first, then draining the looper, makes the tapped view reflect the latest seat
        // state rather than an older binding.
        content.binding.microView.getAdapter().notifyDataSetChanged();
        idle();
        seat(position).findViewById(R.id.up_image).performClick();
    }

    /** The guest signs in, enters and takes seat 1: their mic button. */
    private TextView guestOnSeatOne() throws Exception {
        // Both the local seat position and a visible bottom mic button are awaited, because the
        // button is only shown once the user is on a seat. That button is what the callers toggle.
        signIn("13800000002");
        enterRoom();
        tapSeat(1);
        waitUntil(() -> onMic(GUEST, 1) && bottom(R.id.bottom_mic).getVisibility() == View.VISIBLE);
        return (TextView) bottom(R.id.bottom_mic);
    }

    private View bottom(int id) {
        return content.binding.bottomView.findViewById(id);
    }

    private static boolean onMic(long uid, int position) {
        // True only for that exact position. A user on another seat, or on none, gives false.
        return AvRoomDataManager.get().getMicPosition(uid) == position;
    }

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** Owner and managers tell the room a seat's state with 8/83. */
    private static void ownerSetsSeat(int position, boolean lock, boolean mute) {
        // Builds the seat-state message as the owner's client would, with handleUid set to the
        // owner. sends then delivers it to the room as coming from OWNER, so the signed-in client
        // applies it.
        RoomMicInfo micInfo = new RoomMicInfo(position);
        micInfo.setMicLock(lock);
        micInfo.setMicMute(mute);
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(8, 83);
        attachment.micPosition = position;
        attachment.micInfo = micInfo;
        attachment.handleUid = OWNER;
        sends(OWNER, attachment);
    }

    // ---- the jobs

    @Test
    public void aUserTakesAFreeSeatAndLeavesIt() throws Exception {
        signIn("13800000002");
        enterRoom();
        // Off a seat, the bottom mic button is GONE. It is expected to turn VISIBLE once the guest
        // is seated.
        assertEquals(View.GONE, bottom(R.id.bottom_mic).getVisibility());

        tapSeat(3);
        waitUntil(() -> onMic(GUEST, 3));
        // The server-side queue keys seats by their position as a string, so seat 3 is "3".
        assertTrue(Cloud.get().room(ROOM_ID, false).queue.containsKey("3"));
        waitUntil(() -> bottom(R.id.bottom_mic).getVisibility() == View.VISIBLE);
        // The seat views are rebound before the avatar and nick are read, because the earlier
        // binding predates the guest taking the seat.
        content.binding.microView.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(View.VISIBLE, seat(3).findViewById(R.id.avatar).getVisibility());
        assertEquals("阿杰", ((TextView) seat(3).findViewById(R.id.nick)).getText().toString());

        // The header's seat options leave the seat.
        seat(-1).findViewById(R.id.tv_wait).performClick();
        // The seat options opened from the header are the latest dialog, and the option is found
        // by its visible text.
        Dialog options = ShadowDialog.getLatestDialog();
        clickText(options.getWindow().getDecorView(), text(R.string.room_option_down_mic));
        waitUntil(() -> !AvRoomDataManager.get().isOnMic(GUEST));
        // Leaving must also remove the server queue entry, not only the local seat.
        assertFalse(Cloud.get().room(ROOM_ID, false).queue.containsKey("3"));
        waitUntil(() -> bottom(R.id.bottom_mic).getVisibility() == View.GONE);
    }

    @Test
    public void theOwnerLocksUnlocksAndClosesTheMicOfASeat() throws Exception {
        signIn("13800000001");
        enterRoom();
        // HomePartyModel reads the mic states back from the server, so each change is checked on
        // both the local and the server side.
        HomePartyModel seats = new HomePartyModel();

        tapSeat(5);
        // On a free seat, the owner's tap opens a popup of seat actions instead of taking the
        // seat.
        chooseInPopup(text(R.string.lock_mic));
        waitUntil(() -> AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(5).mRoomMicInfo.isMicLock());
        // values().get(0) is the first emitted list of seat states, searched for seat 5 by
        // micInfo.
        assertTrue(micInfo(await(seats.getMicStates(OWNER)).values().get(0), 5).isMicLock());
        content.binding.microView.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(View.VISIBLE, seat(5).findViewById(R.id.lock_image).getVisibility());
        // The owner's client must also have told the room. The last 8/83 message carries seat 5
        // and a locked state.
        RoomQueueMsgAttachment told = (RoomQueueMsgAttachment) lastSent(8, 83).getAttachment();
        assertEquals(5, told.micPosition);
        assertTrue(told.micInfo.isMicLock());

        // Once seat 5 is locked its lock image covers the seat and is the tap target, so tapSeat,
        // which clicks up_image, is not used here.
        seat(5).findViewById(R.id.lock_image).performClick();
        chooseInPopup(text(R.string.unlock_mic));
        waitUntil(() -> !AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(5).mRoomMicInfo.isMicLock());
        assertFalse(micInfo(await(seats.getMicStates(OWNER)).values().get(0), 5).isMicLock());

        // After unlocking, a plain tap on the seat opens the popup again, this time to close the
        // seat's mic.
        tapSeat(5);
        chooseInPopup(text(R.string.forbid_mic));
        waitUntil(() -> AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(5).mRoomMicInfo.isMicMute());
        assertTrue(micInfo(await(seats.getMicStates(OWNER)).values().get(0), 5).isMicMute());
        content.binding.microView.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(View.VISIBLE, seat(5).findViewById(R.id.mute_image).getVisibility());
    }

    private static RoomMicInfo micInfo(List<RoomMicInfo> states, int position) {
        // Linear search by position. A missing seat throws AssertionError, so the test fails with
        // the seat number instead of hitting a null later.
        for (RoomMicInfo info : states) {
            if (info.getPosition() == position) {
                return info;
            }
        }
        throw new AssertionError("no seat " + position);
    }

    @Test
    public void theOwnerHoldsAUserUpToTheChosenSeat() throws Exception {
        signIn("13800000001");
        enterRoom();
        // The guest enters the chat room through Cloud as itself, with no screen, so the owner has
        // someone to hold up.
        Cloud.get().actAs(String.valueOf(GUEST), () -> NIMChatRoomSDK.getChatRoomService().enterChatRoom(new EnterChatRoomData(ROOM_ID)));
        UserInfo guest = await(UserModel.get().getUserInfo(GUEST)).values().get(0);

        // As the user card opens it (UserInfoDialog, "抱TA上麦").
        UpMicDialog dialog = new UpMicDialog(controller.get(), guest);
        // The dialog is opened and the looper drained before its nick and seat list are read.
        dialog.openDialog();
        idle();
        assertEquals("阿杰", ((TextView) dialog.findViewById(R.id.tv_nick)).getText().toString());
        RecyclerView seats = dialog.findViewById(R.id.recycler_view);
        // In this dialog's list, adapter position 2 is sent as micPosition 2, so there is no
        // header offset as there is in the room's seat list.
        seats.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        seats.layout(0, 0, 1080, seats.getMeasuredHeight());
        seats.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_pos).performClick();

        // Choosing a seat sends an 8/81 message naming the guest, the seat and the owner as
        // handler, and closes the dialog.
        waitUntil(() -> lastSent(8, 81) != null);
        RoomQueueMsgAttachment invite = (RoomQueueMsgAttachment) lastSent(8, 81).getAttachment();
        assertEquals(GUEST, invite.uid);
        assertEquals(2, invite.micPosition);
        assertEquals(OWNER, invite.handleUid);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void beingHeldUpAndDownPutsMeOnAndOffTheSeat() throws Exception {
        signIn("13800000002");
        enterRoom();
        // The owner must be in the room for its messages to be taken as the owner's.
        enters(OWNER);

        RoomQueueMsgAttachment invite = new RoomQueueMsgAttachment(8, 81);
        invite.uid = GUEST;
        invite.micPosition = 6;
        invite.handleUid = OWNER;
        // Only the 8/81 message is sent; the guest's own client is expected to take seat 6 and
        // show the held-up tip.
        sends(OWNER, invite);
        waitUntil(() -> onMic(GUEST, 6));
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.embrace_on_mic), shadowOf(tip).getMessage().toString());
        waitUntil(() -> bottom(R.id.bottom_mic).getVisibility() == View.VISIBLE);

        // The owner holds me down: my seat is taken from the queue and I am told.
        as(OWNER, () -> NIMChatRoomSDK.getChatRoomService().pollQueue(ROOM_ID, "6"));
        RoomQueueMsgAttachment kick = new RoomQueueMsgAttachment(8, 82);
        kick.uid = GUEST;
        kick.handleUid = OWNER;
        sends(OWNER, kick);
        waitUntil(() -> !AvRoomDataManager.get().isOnMic(GUEST));
        // Being held down is announced with a toast, as well as by hiding the mic button.
        waitUntil(() -> text(R.string.kick_mic).equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> bottom(R.id.bottom_mic).getVisibility() == View.GONE);
    }

    @Test
    public void onASeatIOpenAndCloseMyMicAndMuteTheSpeaker() throws Exception {
        TextView mic = guestOnSeatOne();
        // A user who has just taken a seat starts with the mic open.
        assertFalse(RtcEngineManager.get().isMute);
        assertEquals(text(R.string.room_mic_opened), mic.getText().toString());

        // Closing shows at once and reaches the voice engine a second later.
        mic.performClick();
        // The label changes at once, while the voice engine's mute is only awaited.
        assertEquals(text(R.string.room_mic_closed), mic.getText().toString());
        waitUntil(() -> RtcEngineManager.get().isMute);

        mic.performClick();
        // Reopening reaches the engine at once, so this is asserted without waiting.
        assertFalse(RtcEngineManager.get().isMute);
        assertEquals(text(R.string.room_mic_opened), mic.getText().toString());

        TextView speaker = (TextView) bottom(R.id.bottom_remote_mute);
        // The speaker toggle changes RtcEngineManager and its label immediately on each click.
        speaker.performClick();
        assertTrue(RtcEngineManager.get().isRemoteMute);
        assertEquals(text(R.string.room_speaker_off), speaker.getText().toString());
        speaker.performClick();
        assertFalse(RtcEngineManager.get().isRemoteMute);
        assertEquals(text(R.string.room_speaker_on), speaker.getText().toString());
    }

    @Test
    public void closingAndReopeningMyMicQuicklyLeavesItOpen() throws Exception {
        TextView mic = guestOnSeatOne();

        // The second tap comes before the close reaches the voice engine, and cancels it.
        mic.performClick();
        mic.performClick();
        // Both clicks land before the delayed close would reach the voice engine.
        assertEquals(text(R.string.room_mic_opened), mic.getText().toString());
        // 1500 ms is past the one-second delay, so a close that had not been cancelled would have
        // reached the engine by now.
        settle(1500);
        assertFalse(RtcEngineManager.get().isMute);
        assertEquals(text(R.string.room_mic_opened), mic.getText().toString());
    }

    @Test
    public void onASeatISendAnAnimatedFace() throws Exception {
        signIn("13800000002");
        // The initial data is loaded and awaited before entering. The face dialog checked below
        // expects three faces.
        await(InitialModel.get().init(true)).assertNoErrors();
        enterRoom();
        // Seat 0 is taken, since faces need a seat.
        tapSeat(0);
        waitUntil(() -> onMic(GUEST, 0));

        bottom(R.id.bottom_face).performClick();
        idle();
        Dialog faces = ShadowDialog.getLatestDialog();
        assertTrue(faces instanceof DynamicFaceDialog);
        RecyclerView list = faces.findViewById(R.id.recycler_view);
        // The face list is laid out at 1080 px wide so its rows have holders to read and click.
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals("骰子", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_face_name)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        waitUntil(() -> lastSent(9, 91) != null);
        FaceAttachment sent = (FaceAttachment) lastSent(9, 91).getAttachment();
        assertEquals(GUEST, sent.getUid());
        // The face sent from row 1 carries face id 2 in its first receive info.
        assertEquals(2, sent.getFaceReceiveInfos().get(0).getFaceId());
        int result = sent.getFaceReceiveInfos().get(0).getResultIndexes().get(0);
        // The random result must be an index in [0, 3), which the assertion message ties to the
        // dice's three results.
        assertTrue("one of the dice's three results", result >= 0 && result < 3);
        // Sending the face closes the dialog.
        assertFalse(faces.isShowing());
    }

    // ---- the rules they rest on

    @Test
    public void aLockedSeatIsNotTakenByAPlainUser() throws Exception {
        signIn("13800000002");
        enterRoom();
        enters(OWNER);
        // The owner's message locks seat 4 without muting it, and the guest's client must apply it
        // before the tap.
        ownerSetsSeat(4, true, false);
        waitUntil(() -> AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(4).mRoomMicInfo.isMicLock());

        content.binding.microView.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(View.VISIBLE, seat(4).findViewById(R.id.lock_image).getVisibility());
        // Tapping a locked seat as a plain user is expected to do nothing.
        seat(4).findViewById(R.id.lock_image).performClick();
        // After 1500 ms of settling, neither the local seat nor the server queue may show the
        // guest on seat 4.
        settle(1500);
        assertFalse(AvRoomDataManager.get().isOnMic(GUEST));
        assertFalse(Cloud.get().room(ROOM_ID, false).queue.containsKey("4"));
    }

    @Test
    public void facesNeedASeat() throws Exception {
        signIn("13800000002");
        enterRoom();
        // Off a seat, the face button only shows a toast.
        bottom(R.id.bottom_face).performClick();
        idle();
        assertEquals("上麦才能发表情哦!", ShadowToast.getTextOfLatestToast());
        // No face dialog may have been opened.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DynamicFaceDialog);
    }

    @Test
    public void aSeatWhoseMicTheOwnerClosedCannotOpenItsMic() throws Exception {
        signIn("13800000002");
        enterRoom();
        enters(OWNER);
        tapSeat(2);
        // The guest is seated with the mic open before the owner closes that seat's mic.
        waitUntil(() -> onMic(GUEST, 2) && bottom(R.id.bottom_mic).getVisibility() == View.VISIBLE);
        ownerSetsSeat(2, false, true);
        waitUntil(() -> AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(2).mRoomMicInfo.isMicMute());

        // With the seat's mic closed by the owner, the user's own mic button must not change the
        // engine. After 1500 ms, isMute is still false.
        bottom(R.id.bottom_mic).performClick();
        settle(1500);
        assertFalse(RtcEngineManager.get().isMute);
    }
}
