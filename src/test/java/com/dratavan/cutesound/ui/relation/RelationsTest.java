/*
 * Checks the following list, the fans list and the fans search against the server's follow data,
 * using the SocialTestSupport helpers for opening screens, finding views by text and tapping. In
 * the seed, the signed-in user UID and user 10002, shown as 阿杰, follow each other; each test
 * changes that through AttentionModel or the UI. Results are checked both on screen and on the
 * server, through the "follows" collection or a fresh following() fetch.
 */
package com.dratavan.cutesound.ui.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.im.SocialTestSupport;
import com.dratavan.cutesound.user.PersonalHomepageActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.contacts.ContactModel;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.ApiServer;

/** My following and my fans, as the Me tab opens them, and the fans search. */
public class RelationsTest extends SocialTestSupport {

    private static List<UserInfo> following() throws Exception {
        // Fetches page 1 (up to 20 entries) of UID's following list; await collects the emitted
        // values and the first one is the list.
        return await(AttentionModel.get().getAttentionList(UID, 1, 20)).values().get(0);
    }

    @Test
    public void theFollowingListOpensAProfileAndUnfollows() throws Exception {
        signIn();
        AttentionListActivity list = open(AttentionListActivity.class, new Intent(host(), AttentionListActivity.class));
        waitUntil(() -> viewWithText(decor(list), "阿杰") != null);
        // row() climbs from the nickname text to its list row; tapping the row records a start of
        // the profile screen.
        View row = row(viewWithText(decor(list), "阿杰"));
        click(row);
        assertEquals(PersonalHomepageActivity.class.getName(), startedScreen());

        // The row's iv_followed icon unfollows after the confirm dialog; the row then leaves the
        // list, and the empty server list shows 阿杰 was UID's only followed user.
        click(row.findViewById(R.id.iv_followed));
        confirm();
        waitUntil(() -> viewWithText(decor(list), "阿杰") == null);
        assertTrue(following().isEmpty());
    }

    @Test
    public void aFanNotFollowedBackIsFollowedBackFromTheFansList() throws Exception {
        signIn();
        // Dropping UID's follow of 10002 leaves 10002 a fan not followed back, which is when the
        // row offers the follow-back button.
        await(AttentionModel.get().removeAttention(UID, 10002)).assertNoErrors();
        FansListActivity fans = open(FansListActivity.class, new Intent(host(), FansListActivity.class));
        waitUntil(() -> viewWithText(decor(fans), "阿杰") != null);
        View followBack = viewWithText(decor(fans), "回粉");
        assertEquals(View.VISIBLE, followBack.getVisibility());

        click(followBack);
        // "follows" maps each follower uid to the set of uids they follow; the keys and entries
        // are Long, hence 10002L.
        waitUntil(() -> ApiServer.state().<Map<Long, Set<Long>>>collection("follows", HashMap::new).get(UID).contains(10002L));
        // After following back, the row swaps the tv_attention button for the iv_followed icon.
        waitUntil(() -> row(viewWithText(decor(fans), "阿杰")).findViewById(R.id.iv_followed).getVisibility() == View.VISIBLE);
        assertNotEquals(View.VISIBLE, row(viewWithText(decor(fans), "阿杰")).findViewById(R.id.tv_attention).getVisibility());
        assertEquals(2, following().get(0).getFocusStatus());
    }

    @Test
    public void fansAreFoundByNickOrIdAndOthersAreNot() throws Exception {
        signIn();
        // The fan is found by part of the nickname and, on the next line, by the id 6610002.
        assertEquals(10002, await(ContactModel.get().searchContacts("阿")).values().get(0).get(0).getUid());
        assertEquals(1, await(ContactModel.get().searchContacts("6610002")).values().get(0).size());
        // Signing in as 阿杰 lets the test remove that user's follow of UID; signIn then switches
        // back, and the same nickname search no longer returns 阿杰.
        await(AuthModel.get().login(AJIE_PHONE, "123456")).assertNoErrors();
        await(AttentionModel.get().removeAttention(10002, UID)).assertNoErrors();
        signIn();
        assertTrue("one who stopped following is no fan", await(ContactModel.get().searchContacts("阿")).values().get(0).isEmpty());
    }
}
