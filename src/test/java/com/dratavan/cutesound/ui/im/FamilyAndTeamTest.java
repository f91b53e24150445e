/*
 * Drives the family and team screens against the ApiServer state and the Cloud message store, then
 * checks what the screens show and what reaches the server or a user's inbox. Each test seeds its
 * data first, a family through SocialRoutes.createFamily or teams through Cloud.createTeam, then
 * signs in. It opens a screen directly or from a Host and follows the app's own launches with
 * launched(). It waits with waitUntil because lists and counts arrive asynchronously on the main
 * looper. Rows are found by their visible text and clicked through row(), so renaming a seeded
 * string breaks these lookups.
 */
package com.dratavan.cutesound.ui.im;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.family.view.activity.FamilyMemberListActivity;
import com.dratavan.cutesound.family.view.activity.FamilyMemberSearchActivity;
import com.dratavan.cutesound.family.view.activity.FamilyPlazaActivity;
import com.dratavan.cutesound.family.view.activity.FamilySelectFriendActivity;
import com.dratavan.cutesound.team.view.NimTeamMessageActivity;
import com.dratavan.cutesound.team.view.TeamListFragment;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;

import java.util.List;

import standin.server.ApiServer;
import standin.server.SocialRoutes;

/** The family plaza and home, inviting into my family, and my teams. */
public class FamilyAndTeamTest extends SocialTestSupport {

    @Test
    public void thePlazaOpensAFamilysHome() throws Exception {
        // The family is seeded with user 10002 rather than the signed-in UID, so it is not the
        // viewer's family and the home screen must hide the invite button, as the last assertion
        // checks.
        SocialRoutes.createFamily(ApiServer.state(), "1", "甜心家族", 10002);
        signIn();
        FamilyPlazaActivity.start(host());
        FamilyPlazaActivity plaza = launched(FamilyPlazaActivity.class);
        // The plaza list loads from the server asynchronously, so the test waits for the family's
        // name to appear before looking up its row.
        waitUntil(() -> viewWithText(decor(plaza), "甜心家族") != null);
        click(row(viewWithText(decor(plaza), "甜心家族")));
        FamilyHomeActivity home = launched(FamilyHomeActivity.class);
        // The member count appears only after the home screen's own request returns, and this
        // family was seeded with a single member.
        waitUntil(() -> viewWithText(decor(home), "成员 1 人") != null);
        assertEquals("not my family: no invitations", View.GONE, home.findViewById(R.id.tv_invite).getVisibility());
    }

    @Test
    public void myFamilyInvitesAFriendWhoGetsASystemNotice() throws Exception {
        // Here the signed-in user is the family's seeded member, which is what later makes the
        // invite button visible.
        SocialRoutes.createFamily(ApiServer.state(), "1", "甜心家族", UID);
        signIn();
        // startMain runs the app's own re-login, which fills FamilyModel's my-family; the invite
        // button depends on that cached value, so the home screen is opened only after it is set.
        startMain();
        waitUntil(() -> FamilyModel.Instance().getMyFamily() != null);
        FamilyHomeActivity.start(host(), "1");
        FamilyHomeActivity home = launched(FamilyHomeActivity.class);
        waitUntil(() -> home.findViewById(R.id.tv_invite).getVisibility() == View.VISIBLE);
        click(home.findViewById(R.id.tv_invite));
        FamilySelectFriendActivity select = launched(FamilySelectFriendActivity.class);
        waitUntil(() -> viewWithText(decor(select), "阿杰") != null);
        click(row(viewWithText(decor(select), "阿杰")));
        // Choosing a friend asks for confirmation, and confirm presses the latest alert dialog's
        // positive button.
        confirm();

        // The box holds the messages user 10002 received; the invitation arrives there from the
        // system account, not from the inviter.
        List<IMMessage> box = Cloud.get().box("10002");
        waitUntil(() -> !box.isEmpty());
        IMMessage notice = box.get(box.size() - 1);
        assertEquals(SocialRoutes.SYSTEM_ACCOUNT, notice.getFromAccount());
        assertEquals(232, ((CustomAttachment) notice.getAttachment()).getSecond());
        // The notice's url is the endpoint that answers family invitations.
        assertEquals("family/invite/reply", ((SysMsgAttachment) notice.getAttachment()).getErbanSysMsgInfo().getUrl());
    }

    @Test
    public void membersComePageByPageAndAClearedSearchShowsNone() throws Exception {
        // Adding PAGE_SIZE new users to the one seeded member gives PAGE_SIZE + 1 members, so the
        // first page fills exactly and one member is left for a second page.
        JsonObject family = SocialRoutes.createFamily(ApiServer.state(), "1", "甜心家族", 10002);
        for (int i = 0; i < FamilyModel.PAGE_SIZE; i++) {
            family.getAsJsonArray("members").add(ApiServer.state().newUser(null).get("uid"));
        }
        signIn();
        FamilyHomeActivity.start(host(), "1");
        click(launched(FamilyHomeActivity.class).findViewById(R.id.tv_members));
        FamilyMemberListActivity members = launched(FamilyMemberListActivity.class);
        RecyclerView list = members.findViewById(R.id.recycler_view);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == FamilyModel.PAGE_SIZE);
        // Scrolling to the end makes the list fetch the second page, which holds the single
        // remaining member.
        list.scrollToPosition(FamilyModel.PAGE_SIZE);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == FamilyModel.PAGE_SIZE + 1);

        click(members.findViewById(R.id.tv_search));
        FamilyMemberSearchActivity search = launched(FamilyMemberSearchActivity.class);
        BaseQuickAdapter<?, ?> found = (BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter();
        EditText key = search.findViewById(R.id.et_search);
        // Searching the seeded friend's name matches exactly one member.
        key.setText("阿杰");
        waitUntil(() -> found.getData().size() == 1);
        // Clearing the search must empty the results rather than list everyone; nothing is awaited
        // here, so idle() runs the pending main-looper work before the check.
        key.setText("");
        idle();
        assertEquals(0, found.getData().size());
    }

    @Test
    public void myTeamsOpenTheirChats() throws Exception {
        // Team t1 includes 10001, while t2 holds only 10002, so the signed-in 10001 must see the
        // first team and not the second.
        Cloud.get().createTeam("t1", "开黑小队", "10002", "10001");
        Cloud.get().createTeam("t2", "别人的队", "10002");
        signIn();
        Host host = host();
        // The fragment is attached to a bare Host's content view; commitNow adds it at once, so
        // its list request has started before the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TeamListFragment.newInstance(0)).commitNow();
        waitUntil(() -> viewWithText(decor(host), "开黑小队") != null);
        assertEquals(null, viewWithText(decor(host), "别人的队"));
        click(row(viewWithText(decor(host), "开黑小队")));
        NimTeamMessageActivity chat = launched(NimTeamMessageActivity.class);
        // The team chat is started with the team id as its account extra.
        assertEquals("t1", chat.getIntent().getStringExtra("account"));
    }
}
