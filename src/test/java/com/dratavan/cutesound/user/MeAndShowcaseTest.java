/*
 * Checks the "me" tab and the medal, gift and About screens. MeFragment is hosted in a bare
 * FragmentActivity, and the other screens are launched from host. After signIn, each test waits
 * for the user data to reach the bound views. It then checks either counts or, through startedBy,
 * which activity a click requested. About is built without signing in.
 */
package com.dratavan.cutesound.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.MinePageBinding;
import com.dratavan.cutesound.databinding.UserListBinding;
import com.dratavan.cutesound.home.fragment.MeFragment;
import com.dratavan.cutesound.ui.setting.FeedbackActivity;
import com.dratavan.cutesound.ui.user.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The "me" tab and the screens behind it: my medals, my gifts, About. */
public class MeAndShowcaseTest extends ProfileTestBase {

    @Test
    public void meTabShowsMyPageAndOpensMyScreens() throws Exception {
        signIn("13800000001");
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        // commitNow adds the fragment synchronously, so its view and binding exist when getBinding
        // is called on the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        MinePageBinding page = me.getBinding();
        // The nick and the 5000 come from seed user 10001 once updateCurrentUserInfo data is
        // bound.
        waitUntil(() -> "小甜".equals(text(page.nickView)) && "5000".equals(text(page.jindouView)));

        // startedBy consumes the next started intent, so each click is checked before the next
        // one. The binding field names do not match the screens they open; the assertions record
        // the real mapping.
        click(page.visitorLayout);
        assertEquals(PersonalGiftActivity.class.getName(), startedBy(main));
        click(page.wealthLayout);
        assertEquals(PersonalMedalActivity.class.getName(), startedBy(main));
        click(page.titleView);
        assertEquals(AboutActivity.class.getName(), startedBy(main));
    }

    @Test
    public void medalPageShowsMyMedalsAndHowManyAreLit() throws Exception {
        signIn("13800000001");
        // Both ids are the signed-in user, 10001.
        PersonalMedalActivity.start(host, 10001, 10001);
        PersonalMedalActivity screen = launched(host, PersonalMedalActivity.class);
        RecyclerView medals = screen.getBinding().recyclerView;
        // The total text is 1 while the list holds 2 medals, matching the seed's two medals with
        // one lit.
        waitUntil(() -> "1".equals(text(screen.getBinding().totalCountText))
                && ((BaseQuickAdapter<?, ?>) medals.getAdapter()).getData().size() == 2);
        assertTrue(viewWithText(item(medals, 0), "新人勋章") != null);
    }

    @Test
    public void giftPageShowsTheGiftsIReceived() throws Exception {
        // Unlike the homepage test, both kinds are lit here; the total is 3 + 2 = 5 and the number
        // of kinds is 2.
        giveGifts(10001, "玫瑰", 3, true, "星星", 2, true);
        signIn("13800000001");
        PersonalGiftActivity.start(host);
        PersonalGiftActivity screen = launched(host, PersonalGiftActivity.class);
        // The cast is needed because this screen's getBinding is not typed as UserListBinding.
        UserListBinding page = (UserListBinding) screen.getBinding();
        waitUntil(() -> "5".equals(text(page.totalCountText))
                && ((BaseQuickAdapter<?, ?>) page.recyclerView.getAdapter()).getData().size() == 2);
        assertEquals("2", text(page.totalTypeText));
    }

    @Test
    public void aboutShowsTheVersionAndOpensFeedback() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(text(about.findViewById(R.id.versions)).startsWith("版本号："));

        click(about.findViewById(R.id.tv_chrge));
        assertEquals(FeedbackActivity.class.getName(), startedBy(about));
    }
}
