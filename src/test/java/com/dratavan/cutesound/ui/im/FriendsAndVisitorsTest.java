/*
 * Exercises the friend list, the visitor list and the blacklist screens for the seeded pair 10001
 * and 10002, who follow each other. Tests reach these screens through the message tab's buttons or
 * by starting them from a Host. They follow each launch with launched() or startedScreen(). They
 * check results against the server through AttentionModel, or against NimFriendModel's blacklist.
 * The last test switches accounts with AuthModel to show that the blacklist is kept per signed-in
 * user.
 */
package com.dratavan.cutesound.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.im.avtivity.AddBlackListActivity;
import com.dratavan.cutesound.ui.im.avtivity.BlackListManageActivity;
import com.dratavan.cutesound.ui.im.avtivity.FriendListActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimFriendModel;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.im.avtivity.VisitorListActivity;
import com.dratavan.cutesound.ui.widget.VisitorStateButtonView;
import com.dratavan.cutesound.user.PersonalHomepageActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.ApiServer;

/** Friends, visitors and the blacklist. */
public class FriendsAndVisitorsTest extends SocialTestSupport {

    @Test
    public void theFriendsListOpensAChatFromTheRowAndTheProfileFromTheUser() throws Exception {
        View tab = openMessageTab();
        click(tab.findViewById(R.id.tv_friends));
        FriendListActivity friends = launched(FriendListActivity.class);
        waitUntil(() -> viewWithText(decor(friends), "阿杰") != null);
        // One row holds two targets: a click on the row itself starts the chat, while its inner
        // item_layout view starts the profile page.
        View row = row(viewWithText(decor(friends), "阿杰"));

        click(row);
        NimP2PMessageActivity chat = launched(NimP2PMessageActivity.class);
        assertEquals("10002", chat.getIntent().getStringExtra("account"));
        click(row.findViewById(R.id.item_layout));
        // launched() drained the earlier start requests, so the next started screen is the one the
        // item_layout click caused.
        assertEquals(PersonalHomepageActivity.class.getName(), startedScreen());
    }

    @Test
    public void visitorsShowWhoVisitedMeAndTheButtonUnfollowsThem() throws Exception {
        // A visit from 10002 to the signed-in user is put straight into the server's visits
        // collection, which is created empty on first use, before the screen loads it.
        JsonObject visit = new JsonObject();
        visit.addProperty("uid", 10002);
        visit.addProperty("targetUid", UID);
        visit.addProperty("visitTime", System.currentTimeMillis());
        ApiServer.state().<List<JsonObject>>collection("visits", ArrayList::new).add(visit);
        View tab = openMessageTab();
        click(tab.findViewById(R.id.tv_visit));
        VisitorListActivity visitors = launched(VisitorListActivity.class);
        waitUntil(() -> viewWithText(decor(visitors), "阿杰") != null);
        View row = row(viewWithText(decor(visitors), "阿杰"));
        assertEquals("来看过我", ((TextView) row.findViewById(R.id.tv_visit_ty)).getText().toString());
        VisitorStateButtonView follow = row.findViewById(R.id.follow_btn);
        assertEquals("we follow each other", 2, follow.getState());

        // The click sends an unfollow, and the wait ends once the button has moved to state 3
        // after the request returns.
        click(follow);
        waitUntil(() -> follow.getState() == 3);
        // The server must now report an empty follow list for the signed-in user, read as page 1
        // with 20 per page.
        assertTrue(await(AttentionModel.get().getAttentionList(UID, 1, 20)).values().get(0).isEmpty());
    }

    @Test
    public void aUserIsBlockedAndUnblockedFromTheBlacklist() throws Exception {
        signIn();
        AddBlackListActivity.start(host(), "10002");
        AddBlackListActivity add = launched(AddBlackListActivity.class);
        TextView label = add.findViewById(R.id.tv_add_black_list);
        assertEquals("加入黑名单", label.getText().toString());
        click(add.findViewById(R.id.rv_add_black_list));
        // The label changes only after the confirmation, and NimFriendModel's list then holds just
        // the blocked account.
        confirm();
        assertEquals("移除黑名单", label.getText().toString());
        assertEquals(Collections.singletonList("10002"), NimFriendModel.get().getMyBlackListAccount());

        BlackListManageActivity.start(host());
        BlackListManageActivity blacklist = launched(BlackListManageActivity.class);
        waitUntil(() -> viewWithText(decor(blacklist), "阿杰") != null);
        // A blacklist row opens the same AddBlackListActivity for that user, this time offering
        // removal.
        click(row(viewWithText(decor(blacklist), "阿杰")));
        AddBlackListActivity remove = launched(AddBlackListActivity.class);
        click(remove.findViewById(R.id.rv_add_black_list));
        confirm();
        assertEquals("加入黑名单", ((TextView) remove.findViewById(R.id.tv_add_black_list)).getText().toString());
        assertTrue(NimFriendModel.get().getMyBlackListAccount().isEmpty());
    }

    @Test
    public void theBlacklistIsEachUsersOwn() throws Exception {
        signIn();
        // 10001 blocks 10002, then 10002 signs in and must see an empty blacklist of its own.
        NimFriendModel.get().setInBlackList("10002", true);
        await(AuthModel.get().login(AJIE_PHONE, "123456")).assertNoErrors();
        assertTrue(NimFriendModel.get().getMyBlackListAccount().isEmpty());
        // After reset nobody is signed in, so setInBlackList returns false and blocks no one.
        AuthModel.get().reset();
        assertEquals("nobody signed in blocks nobody", false, NimFriendModel.get().setInBlackList("10001", true));
    }
}
