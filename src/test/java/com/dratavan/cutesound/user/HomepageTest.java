/*
 * Checks the user homepage screen against ApiServer's state. Each test signs in as user 10001 and
 * opens either user 10002's page or the user's own page through the launcher. It then waits for
 * the page's asynchronous loads to reach the views, and checks a click either through the activity
 * it requested or through the server collections it changed. Gift walls are seeded with giveGifts
 * before the page opens, because the page reads them while loading.
 */
package com.dratavan.cutesound.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.ApiServer;

/** A user's homepage, as the profile navigator opens it, with its details and works tabs. */
public class HomepageTest extends ProfileTestBase {

    /**
     * Starts the page through its launcher from host, then builds the activity from the intent the
     * launcher queued. launched fails the test if any other activity was requested.
     */
    private PersonalHomepageActivity open(long uid) {
        PersonalHomepageActivity.PersonalHomepageLauncher.start(host, uid);
        return launched(host, PersonalHomepageActivity.class);
    }

    @Test
    public void someoneElsesHomepageShowsHimRecordsTheVisitAndUnfollows() throws Exception {
        signIn("13800000001");
        PersonalHomepageActivity page = open(10002);
        // The list is taken once and then polled inside waitUntil, so the check depends on it
        // being the collection the server keeps adding to.
        List<JsonObject> visits = ApiServer.state().collection("visits", ArrayList::new);
        // All three conditions are awaited together: the nick is bound, the visit is recorded, and
        // the bottom bar is visible. The bar only appears here on another user's page.
        waitUntil(() -> "阿杰".equals(text(page.findViewById(R.id.tv_user_nick))) && !visits.isEmpty()
                && page.findViewById(R.id.bottom_view_layout).getVisibility() == View.VISIBLE);
        // The edit button stays hidden on someone else's page; the own-page test below checks the
        // opposite.
        assertEquals(View.GONE, page.findViewById(R.id.tv_edit).getVisibility());
        // The recorded visit stores the viewer (10001) as uid and the page owner (10002) as
        // targetUid.
        assertEquals(10001, visits.get(0).get("uid").getAsLong());
        assertEquals(10002, visits.get(0).get("targetUid").getAsLong());

        // Both seed users already follow each other, so this click asks to unfollow and raises a
        // dialog that confirm accepts.
        click(page.findViewById(R.id.attention_layout));
        confirm();

        // follows maps a follower's uid to the set of uids that follower follows.
        Map<Long, Set<Long>> follows = ApiServer.state().collection("follows", HashMap::new);
        waitUntil(() -> !follows.get(10001L).contains(10002L));
        // The seed gives 10002 exactly one fan, 10001, so after the unfollow the count is 0.
        assertEquals(0, serverUser(10002).get("fansNum").getAsInt());
    }

    @Test
    public void chatFromTheHomepageOfSomeoneWhoNeverSignedInHereOpens() throws Exception {
        Cloud.get().reset();
        signIn("13800000001");
        PersonalHomepageActivity page = open(10002);
        waitUntil(() -> page.findViewById(R.id.bottom_view_layout).getVisibility() == View.VISIBLE);

        click(page.findViewById(R.id.send_msg_layout));

        // Only the requested activity is checked, not what the chat screen does after it opens.
        assertEquals(NimP2PMessageActivity.class.getName(), startedBy(page));
    }

    @Test
    public void someoneElsesHomepageShowsHisMoments() throws Exception {
        signIn("13800000001");
        PersonalHomepageActivity page = open(10002);
        // The count view can be null until the moments section exists, so it is null-checked
        // before its text is read. The two moments are shown inside full-width brackets.
        waitUntil(() -> page.findViewById(R.id.tv_circle_count) != null
                && "（2）".equals(text(page.findViewById(R.id.tv_circle_count))));
    }

    @Test
    public void myHomepageShowsMedalsAndGiftsAndOpensTheEditScreen() throws Exception {
        // Two kinds of gift with counts 3 and 2, but only the first is lit.
        giveGifts(10001, "玫瑰", 3, true, "星星", 2, false);
        signIn("13800000001");
        PersonalHomepageActivity page = open(10001);
        // The header adds the counts (3 + 2 = 5), but the list below holds a single item, which
        // matches the single lit kind.
        waitUntil(() -> "我获得的礼物（5）".equals(text(page.findViewById(R.id.gift_number))));
        // The seed gives user 10001 two medals, one of them lit, and the header shows 1.
        assertEquals("我的勋章（1）", text(page.findViewById(R.id.medal_count)));
        RecyclerView gifts = page.findViewById(R.id.gift_recycler_view);
        assertEquals(1, gifts.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_edit).getVisibility());

        click(page.findViewById(R.id.tv_edit));
        assertEquals(UserInfoModifyActivity.class.getName(), startedBy(page));
    }

    @Test
    public void giftWallShowsTwoRowsUntilUnfolded() throws Exception {
        // Ten flat triples laid out as giveGifts reads them: the name at 3i, count 1 at 3i+1, and
        // lit at 3i+2.
        Object[] wall = new Object[30];
        for (int i = 0; i < 10; i++) {
            wall[3 * i] = "礼物" + i;
            wall[3 * i + 1] = 1;
            wall[3 * i + 2] = true;
        }
        giveGifts(10002, wall);
        signIn("13800000001");
        PersonalHomepageActivity page = open(10002);
        // On another user's page the header uses the TA prefix; the total is ten gifts × 1 = 10.
        waitUntil(() -> "TA获得的礼物（10）".equals(text(page.findViewById(R.id.gift_number))));
        RecyclerView gifts = page.findViewById(R.id.gift_recycler_view);
        // While folded, the list shows 8 items, which are two rows of four.
        assertEquals(8, gifts.getAdapter().getItemCount());

        // Position 7, the last folded item, holds the unfold arrow.
        click(item(gifts, 7).findViewById(R.id.iv_drop));

        // Ten gifts, a blank and the fold arrow: three full rows of four.
        assertEquals(12, gifts.getAdapter().getItemCount());
    }

    @Test
    public void worksTabListsTheWorksThatStillExist() throws Exception {
        signIn("13800000001");
        PersonalHomepageActivity page = open(10002);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 1 is the works tab.
        String tag = "android:switcher:" + R.id.vp_personal_homepage + ":1";
        // The tab is clicked only after the pager has created that fragment, so the lookup after
        // the click finds it.
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag(tag) != null);

        click(page.findViewById(R.id.rb_tab_voice_works));

        Fragment works = page.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(works instanceof PersonalHomepageVoiceListFragment);
        RecyclerView list = works.getView().findViewById(R.id.recycler_view);
        // The seed gives 10002 the works w1 and w2, where w2 no longer exists; only w1 is listed.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        assertEquals("w1", text(item(list, 0).findViewById(R.id.tv_work_title)));
        // The gone marker of the listed work is not shown.
        assertFalse(item(list, 0).findViewById(R.id.tv_work_gone).isShown());
    }
}
