/*
 * Tests the room PK feature in a seed room, using RoomTestSupport's helpers to sign in, enter the
 * room, seat users and read the chat room messages sent. The flow tests use the UI: openPkSheet
 * taps the room's "more" button and its first row, pick taps seat rows, and startPk fills in the
 * punishment, sets 8 minutes through PkTimeDialog and sponsors the PK. The resulting state is read
 * back from the server through PkModel.getPkInfo and from chat room messages of type 51, with
 * subtype 512 for the start, 511 for the result and 513 for a cancel. The rule tests build
 * RoomPkInfo and GiftReceiveInfo objects with pk, gift and received, and call PkModel's score
 * methods or open PkDialog2 in a plain host without a room.
 */
package com.dratavan.cutesound.avroom.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.gift.GiftDialog;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.testutil.RoomTestSupport;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.PkAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.RoomPkInfo;
import com.dratavan.xchat_android_core.room.pk.PkModel;
import com.dratavan.xchat_android_core.user.bean.SimpleUserInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * PK in seed room 20001 (10001's): the owner starts it from the room's "more" sheet between the
 * users on seats 0 (the owner) and 1 (10002), follows the scores that gifts make in the full and
 * the mini panel, sees the result, and closes it.
 */
public class PkTest extends RoomTestSupport {
    /** A screen to host a panel outside the room. */
    public static class Host extends BaseActivity {
    }

    /**
     * Seed user ids; the pk helper also numbers its teams from OWNER upward, so its first two
     * teams are these two users.
     */
    private static final long OWNER = 10001;
    private static final long GUEST = 10002;

    @Before
    public void signInAsOwner() throws Exception {
        resetRoom();
        // Granted before entering the room, where both users are put on mic.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        signIn("13800000001");
    }

    @After
    public void leave() {
        // Runs before leaveRoom, so PkModel's countdown runs down to zero before the test leaves
        // the room.
        PkModel.get().countDown(0);
        leaveRoom();
    }

    // ---- helpers

    /** Enters room 20001 through AVRoomActivity as the room lists do; the owner sits on seat 0, 10002 on seat 1. */
    private void enterRoomWithTwoOnMic() throws Exception {
        enterRoom();
        sits(OWNER, 0, "");
        enters(GUEST);
        sits(GUEST, 1, "");
        // The seat rows picked later in the PK sheet depend on AvRoomDataManager already listing
        // both users on mic.
        waitUntil(() -> AvRoomDataManager.get().isOnMic(OWNER) && AvRoomDataManager.get().isOnMic(GUEST));
    }

    private static void layOut(View view) {
        // The width is exactly 1080 and the height at most 1920; the layout then uses the measured
        // height. This lets each RecyclerView create holders for its rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The row view at position of the list in root, laid out first. */
    private static View row(View root, int listId, int position) {
        layOut(root);
        // Only rows that the layout created have a holder, so a row that was not built fails here
        // with its position.
        RecyclerView.ViewHolder holder = ((RecyclerView) root.findViewById(listId)).findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** The PK sheet, as the room's "more" sheet opens it (its first option for the owner). */
    private PkDialog openPkSheet() {
        content.binding.bottomView.findViewById(R.id.bottom_more).performClick();
        idle();
        // For the owner, the first row of the "more" sheet is the PK option.
        row(decor(latest()), R.id.recycler_view, 0).performClick();
        idle();
        assertTrue(latest() instanceof PkDialog);
        return (PkDialog) latest();
    }

    /** Picks the seats' users (list item = seat + 1) in the PK sheet. */
    private static void pick(PkDialog sheet, int... seats) {
        for (int seat : seats) {
            // Row 0 of the PK sheet is not a seat, so seat 0 is row 1 and seat 1 is row 2.
            row(decor(sheet), R.id.recycler_view, seat + 1).performClick();
            idle();
        }
    }

    /** Starts a PK of the owner and 10002 with a custom 8 minutes, and returns the full panel it opens. */
    private PkDialog2 startPk(String topic) throws Exception {
        PkDialog sheet = openPkSheet();
        pick(sheet, 0, 1);
        ((EditText) sheet.findViewById(R.id.et_topic)).setText(topic);
        // Choosing the custom option opens PkTimeDialog; confirming 8 closes it and leaves the
        // custom option checked.
        sheet.findViewById(R.id.rb_diy).performClick();
        idle();
        Dialog time = latest();
        ((EditText) time.findViewById(R.id.et_time)).setText("8");
        time.findViewById(R.id.tv_sure).performClick();
        idle();
        assertFalse(time.isShowing());
        assertTrue(((RadioButton) sheet.findViewById(R.id.rb_diy)).isChecked());
        sheet.findViewById(R.id.tv_sponsor).performClick();
        // Sponsoring waits for the server, then closes the sheet and opens the full panel
        // PkDialog2.
        waitUntil(() -> latest() instanceof PkDialog2 && latest().isShowing());
        assertFalse(sheet.isShowing());
        return (PkDialog2) latest();
    }

    private static RoomPkInfo serverPk() throws InterruptedException {
        // assertNoErrors makes a missing PK fail here, so tests that expect no PK use errorCount
        // instead.
        return await(PkModel.get().getPkInfo()).assertNoErrors().values().get(0);
    }

    private static int score(RoomPkInfo info, long uid) {
        // Teams here have one member, so the first member's uid identifies the team.
        for (RoomPkInfo.PkTeamsBean team : info.getPkTeams()) {
            if (team.getTeamMembers().get(0).getUid() == uid) {
                return team.getScore();
            }
        }
        throw new AssertionError("no team of " + uid);
    }

    // ---- the jobs

    @Test
    public void theOwnerStartsAPkBetweenTheMicUsersWithAPunishmentAndADuration() throws Exception {
        enterRoomWithTwoOnMic();
        PkDialog2 panel = startPk("唱一首歌");

        RoomPkInfo stored = serverPk();
        assertEquals(RoomPkInfo.PKING, stored.getPkStatus());
        assertEquals("PK惩罚：唱一首歌", stored.getPkTopic());
        // 8 minutes is 8 * 60 * 1000 = 480000 milliseconds.
        assertEquals(8 * 60 * 1000, stored.getDuration());
        assertEquals(String.valueOf(OWNER), stored.getOperUid());
        assertEquals(2, stored.getPkTeams().size());
        // The room is told of the start.
        ChatRoomMessage told = lastSent(51, 512);
        assertNotNull(told);
        assertEquals(stored.getPkId(), ((PkAttachment) told.getAttachment()).roomPkInfo.getPkId());

        View root = decor(panel);
        assertEquals("PK惩罚：唱一首歌", text(root, R.id.tv_title));
        // The countdown shows minutes and seconds and may already have dropped below 08:00, so
        // both 07 and 08 are accepted.
        waitUntil(() -> text(root, R.id.tv_time).matches("0[78]:\\d\\d"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_cancel).getVisibility());
        // Row 1 of the panel is the guest's team.
        assertEquals("阿杰", text(row(root, R.id.recycler_view, 1), R.id.tv_nick));
    }

    @Test
    public void giftsRaiseTheScoresInTheFullAndTheMiniPanel() throws Exception {
        // The gift catalogue must be loaded before entering the room so the gift dialog has its
        // first gift to pick.
        waitUntil(() -> GiftModel.get().getGiftInfosByType(1).size() > 0);
        enterRoomWithTwoOnMic();
        PkDialog2 panel = startPk("唱歌");
        View root = decor(panel);

        // "打call" on 10002's side opens the gift dialog for 10002; a rose (10 gold) goes out.
        row(root, R.id.recycler_view, 1).findViewById(R.id.tv_call).performClick();
        idle();
        Dialog gifts = latest();
        assertTrue(gifts instanceof GiftDialog);
        waitUntil(() -> "阿杰".equals(text(decor(gifts), R.id.target_nick)));
        // Without the mic list the catalogue starts with the rose.
        row(decor(gifts), R.id.gift_recycler_view, 0).performClick();
        idle();
        gifts.findViewById(R.id.btn_send).performClick();

        // One rose of 10 gold gives the guest 10 points; the gap is 10 - 0 = 10.
        waitUntil(() -> "10".equals(text(row(root, R.id.recycler_view, 1), R.id.tv_score)));
        assertEquals("0", text(row(root, R.id.recycler_view, 0), R.id.tv_score));
        assertEquals("10", text(root, R.id.tv_gap));
        RoomPkInfo stored = serverPk();
        assertEquals(10, score(stored, GUEST));
        assertEquals(0, score(stored, OWNER));

        // Closing the full panel leaves the mini panel, which shows the same scores.
        if (gifts.isShowing()) {
            gifts.dismiss();
        }
        // Closing the full panel shows the mini panel inflated in pkStub, which keeps the same
        // scores.
        root.findViewById(R.id.iv_close).performClick();
        idle();
        assertFalse(panel.isShowing());
        PkSmallView mini = (PkSmallView) content.binding.pkStub.getRoot();
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertEquals("10", text(row(mini, R.id.recycler_view, 1), R.id.tv_score));

        // Tapping it brings the full panel back.
        mini.performClick();
        // Tapping the mini panel hides it and reopens the full panel.
        idle();
        assertEquals(View.GONE, mini.getVisibility());
        assertTrue(latest() instanceof PkDialog2 && latest().isShowing());
    }

    @Test
    public void whenThePkEndsTheResultShowsTheWinner() throws Exception {
        enterRoomWithTwoOnMic();
        // The uids are comma-separated with a trailing comma, and the PK lasts 3000 ms; the gift
        // below leaves the guest with 20 points.
        await(PkModel.get().startPk(OWNER + "," + GUEST + ",", 3000, "唱歌")).assertNoErrors();
        await(GiftModel.get().sendRoomGift(1, 1, GUEST, OWNER, 2, 10, false, "1")).assertNoErrors();

        // At its end the room is told the result (51/511), and the panel opens with it.
        waitUntil(() -> latest() instanceof PkDialog2 && latest().isShowing());
        View root = decor(latest());
        waitUntil(() -> "PK结束".equals(text(root, R.id.tv_time)));
        // After the end the cancel button turns invisible, and only the winning row shows the
        // winner mark and result.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_cancel).getVisibility());
        View winner = row(root, R.id.recycler_view, 1);
        assertEquals("20", text(winner, R.id.tv_score));
        assertEquals(View.VISIBLE, winner.findViewById(R.id.iv_winner_mark).getVisibility());
        assertEquals(View.VISIBLE, winner.findViewById(R.id.iv_result).getVisibility());
        assertEquals(View.GONE, row(root, R.id.recycler_view, 0).findViewById(R.id.iv_winner_mark).getVisibility());

        RoomPkInfo stored = serverPk();
        assertEquals(RoomPkInfo.END, stored.getPkStatus());
        // The winner is stored as the uid string.
        assertEquals(String.valueOf(GUEST), stored.getWinner());
        assertNotNull(lastSent(51, 511));
    }

    @Test
    public void theOwnerClosesThePkAfterConfirming() throws Exception {
        enterRoomWithTwoOnMic();
        PkDialog2 panel = startPk("唱歌");
        View cancel = decor(panel).findViewById(R.id.tv_cancel);

        // "继续pk" keeps it running.
        cancel.performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消后，参与pk的玩家礼物值将清空，是否要取消本轮PK？", shadowOf(confirm).getMessage().toString());
        // In this dialog the positive button keeps the PK running and the negative button cancels
        // it.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(panel.isShowing());
        assertEquals(RoomPkInfo.PKING, serverPk().getPkStatus());

        // "取消pk" ends it.
        cancel.performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> !panel.isShowing());
        assertEquals("pk取消", ShadowToast.getTextOfLatestToast());
        // After a cancel the server has no current PK, so the query fails once.
        assertEquals(1, await(PkModel.get().getPkInfo()).errorCount());
        assertNotNull(lastSent(51, 513));
    }

    @Test
    public void comingBackIntoTheRoomDuringAPkShowsItInTheMiniPanel() throws Exception {
        enterRoomWithTwoOnMic();
        await(PkModel.get().startPk(OWNER + "," + GUEST + ",", 60000, "唱歌")).assertNoErrors();
        // Destroying the activity and releasing the room data simulates leaving while the
        // 60-second PK continues on the server.
        controller.pause().stop().destroy();
        AvRoomDataManager.get().release();

        enterRoomWithTwoOnMic();
        waitUntil(() -> content.binding.pkStub.isInflated() && content.binding.pkStub.getRoot().getVisibility() == View.VISIBLE);
        PkSmallView mini = (PkSmallView) content.binding.pkStub.getRoot();
        // Some seconds of the 60 have already passed, so the countdown is expected in the forties
        // or fifties.
        waitUntil(() -> text(mini, R.id.tv_time).matches("00:[45]\\d"));
        assertEquals(2, ((RecyclerView) mini.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    // ---- the rules they rest on

    @Test
    public void aPkStartsOnlyWithAPunishmentAndTwoPickedUsers() throws Exception {
        enterRoomWithTwoOnMic();
        PkDialog sheet = openPkSheet();
        TextView start = sheet.findViewById(R.id.tv_sponsor);

        // One picked user is not enough; with two the start button becomes clickable, but an empty
        // punishment stops it with a toast.
        pick(sheet, 1);
        assertFalse(start.isClickable());
        pick(sheet, 0);
        assertTrue(start.isClickable());
        start.performClick();
        idle();
        assertEquals("请输入本场pk惩罚", ShadowToast.getTextOfLatestToast());

        // Picking a user again drops them.
        pick(sheet, 0);
        assertFalse(start.isClickable());
        assertTrue(sheet.isShowing());
        assertEquals(1, await(PkModel.get().getPkInfo()).errorCount());
    }

    @Test
    public void aCustomDurationIsFiveToSixtyMinutes() throws Exception {
        enterRoomWithTwoOnMic();
        PkDialog sheet = openPkSheet();
        sheet.findViewById(R.id.rb_diy).performClick();
        idle();
        Dialog time = latest();
        assertTrue(time instanceof PkTimeDialog);

        ((EditText) time.findViewById(R.id.et_time)).setText("4");
        time.findViewById(R.id.tv_sure).performClick();
        assertEquals("不能少于5分钟", ShadowToast.getTextOfLatestToast());
        ((EditText) time.findViewById(R.id.et_time)).setText("61");
        time.findViewById(R.id.tv_sure).performClick();
        assertEquals("不能大于60分钟", ShadowToast.getTextOfLatestToast());
        assertTrue(time.isShowing());
        // Still the preset: 3 minutes.
        assertTrue(((RadioButton) sheet.findViewById(R.id.rb_three)).isChecked());
    }

    @Test
    public void aPkWithoutGiftsEndsWithNoWinnerAndAnEmptyPanel() throws Exception {
        enterRoomWithTwoOnMic();
        // A 1000 ms PK that gets no gifts ends with the empty view instead of the team list, and
        // stores no winner.
        await(PkModel.get().startPk(OWNER + "," + GUEST + ",", 1000, "唱歌")).assertNoErrors();

        waitUntil(() -> latest() instanceof PkDialog2 && latest().isShowing());
        View root = decor(latest());
        waitUntil(() -> "PK结束".equals(text(root, R.id.tv_time)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.fl_rv).getVisibility());
        assertEquals("", serverPk().getWinner());
    }

    @Test
    public void onlyGoldGiftsScoreAndAGiftToSeveralScoresForEach() {
        RoomPkInfo info = pk(RoomPkInfo.PKING, 0, 0);
        // Three roses in currency "1" at 10 gold give 30 points; the currency "5" gift below adds
        // nothing.
        GiftReceiveInfo roses = received(gift(10, "1"), 3, GUEST);
        GiftReceiveInfo diamonds = received(gift(20, "5"), 1, OWNER);
        PkModel.get().updateOnePkScore(info, roses);
        PkModel.get().updateOnePkScore(info, diamonds);
        assertEquals(30, score(info, GUEST));
        assertEquals(0, score(info, OWNER));

        GiftReceiveInfo toBoth = received(gift(10, "1"), 1, OWNER);
        // A gift to several targets gives each of them its full value: guest 30 + 10 = 40, owner 0
        // + 10 = 10.
        toBoth.setTargetUids(Arrays.asList(OWNER, GUEST));
        PkModel.get().updateAllPkScore(info, toBoth);
        assertEquals(40, score(info, GUEST));
        assertEquals(10, score(info, OWNER));
        // getMax gives 50 here, the sum of 40 and 10.
        assertEquals(50, PkModel.getMax(info));

        // A finished PK keeps its scores.
        info.setPkStatus(RoomPkInfo.END);
        // Once the status is END, further gifts leave the score at 40.
        PkModel.get().updateAllPkScore(info, Collections.singletonList(roses));
        assertEquals(40, score(info, GUEST));
    }

    @Test
    public void threeOrMoreTeamsAreListedByScoreWithCrowns() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Three teams with scores 5, 9 and 7 in a plain host, outside any room.
        PkDialog2 panel = new PkDialog2(host, pk(RoomPkInfo.PKING, 5, 9, 7));
        panel.openDialog();
        idle();
        View root = decor(panel);
        // With three teams fl_pro is hidden and the rows are sorted by score: 9, 7, then 5.
        assertEquals(View.GONE, root.findViewById(R.id.fl_pro).getVisibility());
        assertEquals("9", text(row(root, R.id.recycler_view, 0), R.id.tv_score));
        assertEquals("7", text(row(root, R.id.recycler_view, 1), R.id.tv_score));
        assertEquals("5", text(row(root, R.id.recycler_view, 2), R.id.tv_score));
        assertEquals(View.GONE, row(root, R.id.recycler_view, 0).findViewById(R.id.iv_winner_mark).getVisibility());

        // Switching to END marks the top row as winner, hides its call button and shows the end
        // text in the timer.
        panel.setPkInfo(pk(RoomPkInfo.END, 5, 9, 7));
        View first = row(root, R.id.recycler_view, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_winner_mark).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.tv_call).getVisibility());
        assertEquals("PK结束", text(root, R.id.tv_time));
    }

    // ---- data for the rules

    /** A PK of teams of one (uids 10001, 10002, 10003 ...) with the given scores. */
    private static RoomPkInfo pk(int status, int... scores) {
        RoomPkInfo info = new RoomPkInfo();
        info.setPkStatus(status);
        info.setOperUid("1");
        info.setPkTopic("PK惩罚：唱歌");
        info.setWinner("");
        List<RoomPkInfo.PkTeamsBean> teams = new ArrayList<>();
        for (int i = 0; i < scores.length; i++) {
            SimpleUserInfo user = new SimpleUserInfo();
            // Team i is uid OWNER + i with the same id as its team id, so score() can find it by
            // uid.
            user.setUid(OWNER + i);
            user.setNick("u" + i);
            user.setAvatar("");
            RoomPkInfo.PkTeamsBean team = new RoomPkInfo.PkTeamsBean();
            team.setTeamId(String.valueOf(OWNER + i));
            team.setScore(scores[i]);
            team.setTeamMembers(Collections.singletonList(user));
            teams.add(team);
        }
        info.setPkTeams(teams);
        return info;
    }

    private static GiftInfo gift(int goldPrice, String currency) {
        GiftInfo gift = new GiftInfo();
        gift.setGoldPrice(goldPrice);
        gift.setCurrency(currency);
        return gift;
    }

    /**
     * Gives a single target; the several-target case sets setTargetUids on top of it.
     */
    private static GiftReceiveInfo received(GiftInfo gift, int num, long target) {
        GiftReceiveInfo info = new GiftReceiveInfo();
        info.setGift(gift);
        info.setGiftNum(num);
        info.setTargetUid(target);
        return info;
    }
}
