/*
 * Robolectric tests drive the public chat hall through its screens, while a second seed user
 * speaks through the IM cloud (`Cloud`) by acting as that uid. Before each test, state is reset,
 * user 13800000001 signs in, and `InitialModel.init` completes; that supplies the hall's owner uid
 * and room id that `openHall()` depends on. `openHall()` starts the owner's room with
 * `AVRoomActivity.start`, checks that the intent leads to `PublicChatHallHomeActivity`, and builds
 * that activity from it. Helpers read the hall's members, online list and message history from
 * `Cloud` while holding a lock on its instance. They read mutes from `ApiServer`'s state, keyed by
 * the hall owner's uid and then by the muted uid. After each test, any dialog still showing is
 * dismissed and the hall activity is torn down.
 */
package com.dratavan.cutesound.public_chat_hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.widget.ChatTestSupport;
import com.dratavan.cutesound.avroom.widget.MuteUserDialog;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.cutesound.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.ApiServer;

/**
 * The public hall as the app reaches it: /client/init names its owner uid (90000) and chat room
 * (30000), and opening that uid's room opens the hall. 小甜 (10001) is signed in; 阿杰 (10002) acts
 * through the IM stand-in.
 */
public class PublicChatHallTest extends ChatTestSupport {
    private static final String HALL_ID = "30000";
    /**
     * Starting this uid's room is what routes to the hall screen, and it is also the outer key of
     * the `"roomMutes"` map.
     */
    private static final long HALL_UID = 90000;

    /**
     * Non-null only once `openHall()` has run, which is how `close()` knows whether there is an
     * activity to destroy.
     */
    private ActivityController<PublicChatHallHomeActivity> hall;

    @Before
    public void signInAndInit() throws Exception {
        resetAll();
        signIn("13800000001");
        // Init must complete before any hall is opened, since the hall's uid and room id come from
        // its answer.
        await(InitialModel.get().init(true)).assertNoErrors();
    }

    @After
    public void close() {
        Dialog open = ShadowDialog.getLatestDialog();
        if (open != null && open.isShowing()) {
            open.dismiss();
        }
        if (hall != null) {
            // Runs the hall activity through pause, stop and destroy so it does not outlive the
            // test.
            hall.pause().stop().destroy();
        }
    }

    // ---- helpers

    private PublicChatHallHomeActivity openHall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AVRoomActivity.start(app, HALL_UID);
        // `AVRoomActivity.start` only posts an intent. Reading the next started activity checks
        // that uid 90000 is routed to the hall rather than to a voice room.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PublicChatHallHomeActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the hall activity the same extras the app
        // passed.
        hall = Robolectric.buildActivity(PublicChatHallHomeActivity.class, intent).setup();
        return hall.get();
    }

    private static ChatRoomMember member(long uid) {
        synchronized (Cloud.get()) {
            // Returns the hall's member record for uid. Tests change its member type or blacklist
            // flag before opening the hall so the screen sees the change.
            return Cloud.get().room(HALL_ID, true).member(String.valueOf(uid));
        }
    }

    private static boolean inHall(long uid) {
        synchronized (Cloud.get()) {
            // A non-null online entry means uid is currently in the hall's chat room.
            return Cloud.get().room(HALL_ID, true).online(String.valueOf(uid)) != null;
        }
    }

    private static void ajie(MsgAttachment attachment, String text) {
        // Each call enters the hall as user 10002 before sending. A non-null attachment sends a
        // custom message and `text` is ignored; otherwise a plain text message is sent.
        Cloud.get().actAs(String.valueOf(AJIE), () -> {
            NIMChatRoomSDK.getChatRoomService().enterChatRoom(new EnterChatRoomData(HALL_ID));
            NIMChatRoomSDK.getChatRoomService().sendMessage(attachment != null
                    ? ChatRoomMessageBuilder.createChatRoomCustomMessage(HALL_ID, attachment)
                    : ChatRoomMessageBuilder.createChatRoomTextMessage(HALL_ID, text), false);
        });
    }

    private static List<ChatRoomMessage> history() {
        synchronized (Cloud.get()) {
            // Tests read this list before and after an action, comparing sizes or taking the last
            // message.
            return Cloud.get().room(HALL_ID, true).history;
        }
    }

    private static RecyclerView list(PublicChatHallHomeActivity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    /** Taps the avatar beside the hall line that shows text. */
    private static void tapSender(PublicChatHallHomeActivity screen, String text) {
        // Matches the content text exactly and taps the first such line's avatar. It fails with an
        // `AssertionError` when no line shows the text.
        for (View row : rows(list(screen))) {
            if (((TextView) row.findViewById(R.id.tv_content)).getText().toString().equals(text)) {
                row.findViewById(R.id.iv_avatar).performClick();
                // Lets the main looper run the click's handlers so the user card can appear.
                idle();
                return;
            }
        }
        throw new AssertionError("no line " + text);
    }

    private static Map<Long, JsonObject> mutes() {
        Map<Long, Map<Long, JsonObject>> all = ApiServer.state().collection("roomMutes", HashMap::new);
        // Falls back to an empty map when nothing in the hall has been muted yet, so callers can
        // use `containsKey` and `isEmpty` directly.
        return all.getOrDefault(HALL_UID, Collections.emptyMap());
    }

    private MuteUserDialog muteDialog(PublicChatHallHomeActivity screen) throws Exception {
        // Waits for the view as well as the fragment, since `getView()` stays null until the
        // dialog has created its layout.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("mute") != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("mute")).getView() != null);
        return (MuteUserDialog) screen.getSupportFragmentManager().findFragmentByTag("mute");
    }

    // ---- the jobs

    @Test
    public void theHallShowsWhatWasSaidAndSendsAMentionOfAPickedFriend() throws Exception {
        // This is sent before the hall opens, so it must reach the screen as earlier history.
        ajie(null, "早上好");
        PublicChatHallHomeActivity screen = openHall();
        // The hall counts as joined only once the signed-in user is online in its chat room.
        waitUntil(() -> inHall(XIAOTIAN));
        waitUntil(() -> texts(list(screen), R.id.tv_content).contains("早上好"));
        ajie(null, "还在吗");
        waitUntil(() -> texts(list(screen), R.id.tv_content).contains("还在吗"));
        // Both lines are from user 10002, and row 1 is the second line.
        assertEquals("阿杰", texts(list(screen), R.id.tv_nick).get(1));

        // The @ button opens the picker; a search finds 阿杰, who is ticked and handed back.
        screen.findViewById(R.id.tv_ait).performClick();
        // The @ button starts the friend picker, which is built from the intent it sent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PublicChatHallAitFriendsActivity picker = Robolectric.buildActivity(PublicChatHallAitFriendsActivity.class, intent).setup().get();
        EditText search = picker.findViewById(R.id.et_search);
        search.setText("阿杰");
        // The search runs on the keyboard's search action, not as the text changes.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = picker.findViewById(R.id.recycler_view);
        // Also waits for the row's description view, so the result row is bound before it is
        // tapped.
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1
                && rows(found).get(0).findViewById(R.id.tv_user_desc) != null);
        rows(found).get(0).findViewById(R.id.container).performClick();
        picker.findViewById(R.id.tv_done).performClick();
        assertTrue(picker.isFinishing());

        EditText input = screen.findViewById(R.id.et_input);
        // The picked friend comes back as `"@nick "` in the input, trailing space included.
        assertEquals("@阿杰 ", input.getText().toString());
        input.append("一起玩");
        screen.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> texts(list(screen), R.id.tv_content).contains("@阿杰 一起玩"));
        // The newest history entry is the message just sent. It must be an `AitFriendsAttachment`
        // holding the full text and the mentioned uids as strings.
        ChatRoomMessage sent = history().get(history().size() - 1);
        AitFriendsAttachment mention = (AitFriendsAttachment) sent.getAttachment();
        assertEquals("@阿杰 一起玩", mention.getContent());
        assertEquals(Collections.singletonList("10002"), mention.getAitUids());
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void myHistoryListsWhereIWasMentionedAndWhatISent() throws Exception {
        // A mention of user 10001 sent by user 10002, carrying the mentioned uid and nick lists.
        ajie(new AitFriendsAttachment("@小甜 来玩", Collections.singletonList("10001"), Collections.singletonList("小甜")), null);
        ajie(null, "没有提到谁");
        PublicChatHallHomeActivity screen = openHall();
        waitUntil(() -> texts(list(screen), R.id.tv_content).contains("没有提到谁"));
        ((EditText) screen.findViewById(R.id.et_input)).setText("我说一句");
        screen.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> texts(list(screen), R.id.tv_content).contains("我说一句"));

        // The `tv_ait_me` tab keeps only lines that mention the signed-in user, and `tv_sent`
        // keeps only lines the user sent.
        screen.findViewById(R.id.tv_ait_me).performClick();
        waitUntil(() -> texts(list(screen), R.id.tv_content).equals(Collections.singletonList("@小甜 来玩")));
        assertEquals("阿杰", texts(list(screen), R.id.tv_nick).get(0));

        screen.findViewById(R.id.tv_sent).performClick();
        waitUntil(() -> texts(list(screen), R.id.tv_content).equals(Collections.singletonList("我说一句")));

        // Back on the hall tab, all three lines show in the order they were sent.
        screen.findViewById(R.id.tv_hall).performClick();
        assertEquals(Arrays.asList("@小甜 来玩", "没有提到谁", "我说一句"), texts(list(screen), R.id.tv_content));
    }

    @Test
    public void aHallManagerMutesASpeakerForHoursWithAReason() throws Exception {
        // Making the signed-in user an admin before the hall opens is what puts the 禁言 action on
        // the sender's card.
        member(XIAOTIAN).setMemberType(MemberType.ADMIN);
        ajie(null, "刷屏刷屏");
        PublicChatHallHomeActivity screen = openHall();
        waitUntil(() -> texts(list(screen), R.id.tv_content).contains("刷屏刷屏"));

        tapSender(screen, "刷屏刷屏");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UserInfoDialog);
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil(() -> viewWithText(card, "禁言") != null);
        tap(card, "禁言");

        View dialog = muteDialog(screen).getView();
        ((EditText) dialog.findViewById(R.id.edit_reason)).setText("刷屏");
        ((EditText) dialog.findViewById(R.id.edit_duration)).setText("2");
        // Taken before submitting, so the expected end time can be bounded. With a duration of 2,
        // `until` must lie between `before + 7,200,000` and `now + 7,200,000`, that is 2 × 3600 ×
        // 1000 ms after submission.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> mutes().containsKey(AJIE));
        JsonObject mute = mutes().get(AJIE);
        assertEquals("刷屏", mute.get("remark").getAsString());
        long until = mute.get("until").getAsLong();
        assertTrue(until >= before + 7200_000L && until <= System.currentTimeMillis() + 7200_000L);

        // Once muted, user 10002's next message must not reach the hall's history, so its size
        // stays unchanged.
        int count = history().size();
        ajie(null, "我还要说");
        assertEquals(count, history().size());
    }

    // ---- the rules they rest on

    @Test
    public void theMuteDialogWantsAReasonAndAtMost720Hours() throws Exception {
        member(XIAOTIAN).setMemberType(MemberType.ADMIN);
        PublicChatHallHomeActivity screen = openHall();
        waitUntil(() -> inHall(XIAOTIAN));
        // Shown directly with the tag `"mute"`, which `muteDialog` looks up.
        MuteUserDialog.newInstance(HALL_UID, AJIE).show(screen.getSupportFragmentManager(), "mute");
        View dialog = muteDialog(screen).getView();
        EditText duration = dialog.findViewById(R.id.edit_duration);

        duration.setText("3");
        // A duration without a reason is refused with a toast.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("原因不能为空", ShadowToast.getTextOfLatestToast());

        // The field rewrites its own input: 999 reads back as 720, and 05 reads back as 0.
        duration.setText("999");
        assertEquals("720", duration.getText().toString());
        duration.setText("05");
        assertEquals("0", duration.getText().toString());
        // Gives any request time to run, so an empty mute map shows nothing was submitted.
        settle(300);
        assertTrue(mutes().isEmpty());
    }

    @Test
    public void onlyTheHallsManagersMayMute() throws Exception {
        ajie(null, "随便聊聊");
        PublicChatHallHomeActivity screen = openHall();
        waitUntil(() -> texts(list(screen), R.id.tv_content).contains("随便聊聊"));
        tapSender(screen, "随便聊聊");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UserInfoDialog);
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Waiting for the gift action first means the card has finished loading. Otherwise a
        // missing 禁言 could just mean it had not appeared yet.
        waitUntil(() -> viewWithText(card, "送礼物") != null);
        assertNull(viewWithText(card, "禁言"));

        // Calling the model directly shows the server itself refuses a mute from someone who is
        // not a hall manager, not just the card.
        ServiceResult<Boolean> refused = await(PublicChatHallModel.get().addMute(HALL_UID, XIAOTIAN, AJIE, 3600, "试试")).values().get(0);
        assertFalse(refused.isSuccess());
        assertTrue(mutes().isEmpty());
    }

    @Test
    public void aUserOnTheHallsBlacklistIsTurnedAway() throws Exception {
        // A blacklisted member's hall screen finishes with a toast, and the user never appears
        // online in the hall.
        member(XIAOTIAN).setInBlackList(true);
        PublicChatHallHomeActivity screen = openHall();
        waitUntil(screen::isFinishing);
        assertEquals("你已被禁止进入公聊大厅", ShadowToast.getTextOfLatestToast());
        assertFalse(inHall(XIAOTIAN));
    }
}
