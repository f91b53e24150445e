/*
 * Checks the message tab's conversation list, the private and team chat screens and their bubbles,
 * and the system notices. Incoming messages are pushed by send(), which acts as another account in
 * the Cloud store. Tests wait for conversations and bubbles by their visible text, reach rows
 * through row(), and compare unread counts with MsgService's total. The last two tests create a
 * family invitation as 10002 through FamilyModel. They answer it as 10001, through the chat's
 * notice buttons in one test and through ErbanSysMsgViewModel.requestUrl in the other.
 */
package com.dratavan.cutesound.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.decoration.view.MyDecorationActivity;
import com.dratavan.cutesound.team.view.NimTeamMessageActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.im.custom.bean.NameplateAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.ApiServer;
import standin.server.SocialRoutes;

/** The message tab's conversations, the chat screens and their bubbles, and the system notices. */
public class MessagesTest extends SocialTestSupport {

    /**
     * Reads the total unread count across all conversations from the messaging service, not from
     * the screen.
     */
    private static int unread() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    /** A conversation row's unread badge (beside the time, after the name and digest). */
    private static TextView badge(View digest) {
        // Depends on the row layout, where the third child is the side column and its second child
        // is the badge; a change to that layout breaks the casts or child lookups here.
        ViewGroup side = (ViewGroup) ((ViewGroup) row(digest)).getChildAt(2);
        return (TextView) side.getChildAt(1);
    }

    @Test
    public void aMessageShowsInTheConversationsWithItsUnreadCountThatDraggingClears() throws Exception {
        View tab = openMessageTab();
        // 10002 sends a private text to the signed-in 10001, so it arrives as one conversation
        // with one unread message.
        send("10002", MessageBuilder.createTextMessage("10001", SessionTypeEnum.P2P, "在吗"));
        waitUntil(() -> viewWithText(tab, "在吗") != null);
        TextView badge = badge(viewWithText(tab, "在吗"));
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // A down, a move 400 px to the right and an up on the badge drag it away; this gesture is
        // what clears the unread count, so both the service total and the badge's visibility are
        // awaited.
        long t = SystemClock.uptimeMillis();
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 0, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400, 0, 0));
        waitUntil(() -> unread() == 0);
        waitUntil(() -> badge(viewWithText(tab, "在吗")).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aConversationOpensItsChatWhichReadsAndSends() throws Exception {
        View tab = openMessageTab();
        send("10002", MessageBuilder.createTextMessage("10001", SessionTypeEnum.P2P, "在吗"));
        waitUntil(() -> viewWithText(tab, "在吗") != null);
        click(row(viewWithText(tab, "在吗")));
        NimP2PMessageActivity chat = launched(NimP2PMessageActivity.class);
        // Opening the chat and showing the message marks the conversation as read, so the total
        // unread count drops to 0.
        waitUntil(() -> viewWithText(decor(chat), "在吗") != null);
        assertEquals(0, unread());

        ((EditText) chat.findViewById(R.id.et_message)).setText("你好呀");
        click(chat.findViewById(R.id.tv_send));
        waitUntil(() -> viewWithText(decor(chat), "你好呀") != null);
        // The reply lands in 10002's box with 10001 as its sender, so the send went through the
        // messaging service and not only onto the screen.
        List<IMMessage> box = Cloud.get().box("10002");
        assertEquals("你好呀", box.get(box.size() - 1).getContent());
        assertEquals("10001", box.get(box.size() - 1).getFromAccount());
    }

    @Test
    public void aTeamConversationOpensTheTeamChatAsTheCurrentTeam() throws Exception {
        // The first account listed creates the team, so the signed-in 10001 gets role 1 in it.
        Cloud.get().createTeam("t1", "开黑小队", "10001", "10002");
        View tab = openMessageTab();
        send("10002", MessageBuilder.createTextMessage("t1", SessionTypeEnum.Team, "上号"));
        waitUntil(() -> viewWithText(tab, "开黑小队") != null);
        // The row shows the team name, but it is clicked through the message text, which sits in
        // the same row.
        click(row(viewWithText(tab, "上号")));
        NimTeamMessageActivity chat = launched(NimTeamMessageActivity.class);
        // Opening the team chat sets TeamModel's current team asynchronously, so the test waits
        // before reading it.
        waitUntil(() -> TeamModel.get().getCurrentTeamInfo() != null);
        assertEquals("t1", TeamModel.get().getCurrentTeamInfo().getTid());
        assertEquals("the creator leads the team", 1, TeamModel.get().getCurrentTeamInfo().getRole());
        waitUntil(() -> viewWithText(decor(chat), "上号") != null);
    }

    @Test
    public void aSharedRoomOpensTheRoomAndANameplateNoticeTheDecorations() throws Exception {
        openMessageTab();
        RoomInfo room = new RoomInfo();
        room.setUid(10002);
        room.setTitle("阿杰的歌房");
        RoomInfoAttachment share = new RoomInfoAttachment(22, 221);
        // The chat renders the shared room's title, which is what the later click looks up.
        share.roomInfo = room;
        send("10002", MessageBuilder.createCustomMessage("10001", SessionTypeEnum.P2P, share));
        send("10002", MessageBuilder.createCustomMessage("10001", SessionTypeEnum.P2P, new NameplateAttachment(54, 541)));
        NimP2PMessageActivity.start(host(), "10002");
        NimP2PMessageActivity chat = launched(NimP2PMessageActivity.class);
        waitUntil(() -> viewWithText(decor(chat), "恭喜你获得铭牌") != null);

        // The room bubble's clickable view sits two levels above the title text, while the
        // nameplate notice's sits one level above; each click only starts a screen, which
        // startedScreen reads.
        click((View) viewWithText(decor(chat), "阿杰的歌房").getParent().getParent());
        assertEquals(AVRoomActivity.class.getName(), startedScreen());
        click((View) viewWithText(decor(chat), "恭喜你获得铭牌").getParent());
        assertEquals(MyDecorationActivity.class.getName(), startedScreen());
    }

    @Test
    public void theGiftPanelOpenedFirstInAPrivateChatListsTheGifts() throws Exception {
        signIn();
        startMain();
        // No room is entered before this, so the gift panel is opened here for the first time,
        // from a private chat.
        NimP2PMessageActivity.start(host(), "10002");
        NimP2PMessageActivity chat = launched(NimP2PMessageActivity.class);
        click(viewWithText(decor(chat), "礼物"));
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The panel's decor view is measured and laid out at a fixed 1080 by 1920 so that its
        // content has sizes and is bound before the text lookup.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 1920);
        assertNotNull("the rose is listed", viewWithText(panel, "玫瑰"));
    }

    @Test
    public void aFamilyInvitationIsAgreedFromItsSystemNotice() throws Exception {
        SocialRoutes.createFamily(ApiServer.state(), "1", "甜心家族", 10002);
        // Signing in as 10002, the family's member, and inviting UID puts a system notice in
        // 10001's inbox; openMessageTab then signs 10001 back in.
        await(AuthModel.get().login(AJIE_PHONE, "123456")).assertNoErrors();
        await(FamilyModel.Instance().inviteMember(UID)).assertNoErrors();
        View tab = openMessageTab();
        waitUntil(() -> viewWithText(tab, "[您收到一条系统消息]") != null);
        click(row(viewWithText(tab, "[您收到一条系统消息]")));
        NimP2PMessageActivity chat = launched(NimP2PMessageActivity.class);
        waitUntil(() -> viewWithText(decor(chat), "阿杰邀请你加入家族「甜心家族」") != null);
        // The agree and reject buttons are shown while the invitation is still unanswered.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_operators).getVisibility());

        click(chat.findViewById(R.id.btn_agree));
        waitUntil(() -> viewWithText(decor(chat), "已同意") != null);
        // Agreeing makes the server set the user's familyId to the family's id.
        assertEquals("1", ApiServer.state().user(UID).get("familyId").getAsString());
    }

    @Test
    public void anInvitationIsAnsweredOnceAndNobodyInAFamilyIsInvited() throws Exception {
        SocialRoutes.createFamily(ApiServer.state(), "1", "甜心家族", 10002);
        await(AuthModel.get().login(AJIE_PHONE, "123456")).assertNoErrors();
        // Two invitations are created, with ids 1 and 2, so each can be answered on its own.
        await(FamilyModel.Instance().inviteMember(UID)).assertNoErrors();
        await(FamilyModel.Instance().inviteMember(UID)).assertNoErrors();
        signIn();
        ErbanSysMsgViewModel answers = new ErbanSysMsgViewModel();
        Map<String, String> first = Collections.singletonMap("inviteId", "1");
        // Answering invitation 1 with 0 gives status 3; a later answer of 1 to that same
        // invitation still returns 3, whereas answering invitation 2 with 1 returns 2.
        assertEquals(3, await(answers.requestUrl("family/invite/reply", 0, first)).values().get(0).getStatus());
        assertEquals("a rejected invitation stays rejected", 3,
                await(answers.requestUrl("family/invite/reply", 1, first)).values().get(0).getStatus());
        assertEquals(2, await(answers.requestUrl("family/invite/reply", 1, Collections.singletonMap("inviteId", "2")))
                .values().get(0).getStatus());

        await(AuthModel.get().login(AJIE_PHONE, "123456")).assertNoErrors();
        // Once UID has accepted and joined, the server refuses a new invitation with this error
        // message.
        await(FamilyModel.Instance().inviteMember(UID)).assertErrorMessage("对方已加入家族");
    }
}
