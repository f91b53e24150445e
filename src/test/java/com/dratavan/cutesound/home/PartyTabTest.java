/*
 * Exercises the home screen's party page against the seeded rooms. partyTab fetches the main tab
 * data, shows a RoomFragment in the host, moves its outer pager to page 1 and the nested
 * EntertainFragment pager to a tag tab, then returns that tab's fragment. Lists are read through
 * HomeAdapter, and titles keeps one entry per item so that its indexes match adapter positions.
 * Screens the host starts are picked up with nextStarted and assertEntersRoom. The certification
 * type and check mode changed here are reset after each test by the support class.
 */
package com.dratavan.cutesound.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.databinding.RoomListBinding;
import com.dratavan.cutesound.databinding.StatusListBinding;
import com.dratavan.cutesound.home.activity.HeadLinesRecordActivity;
import com.dratavan.cutesound.home.adapter.HomeAdapter;
import com.dratavan.cutesound.home.fragment.EntertainFragment;
import com.dratavan.cutesound.home.fragment.FunHotFragment;
import com.dratavan.cutesound.home.fragment.PkFragment;
import com.dratavan.cutesound.home.viewmodel.HeadlinesViewModel;
import com.dratavan.cutesound.room.view.FunRoomTabFragment;
import com.dratavan.cutesound.room.view.RoomFragment;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.home.bean.FunHeadlinesInfo;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.box.BoxModel;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.net.api.callback.CallBack;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The home tab's "派对" page (rooms by server tag, hot rooms, headlines, rankings) and opening one's own room. */
public class PartyTabTest extends HomeTestSupport {

    /** The party page of the home screen on its tab at index (推荐, 热门, 聊天, 开黑), the tags loaded as the splash does. */
    private Fragment partyTab(int index) throws Exception {
        // Awaited before show, so the fragment is created with the tag data already fetched.
        await(HomeModel.get().getMainTabData()).assertNoErrors();
        RoomFragment home = show(new RoomFragment());
        ((ViewPager) home.getView().findViewById(R.id.vp_room)).setCurrentItem(1);
        // child searches nested child fragments at any depth, so the EntertainFragment is found
        // wherever the outer pager placed it.
        ViewPager tabs = child(home, EntertainFragment.class).getBinding().viewPager;
        tabs.setCurrentItem(index);
        return ((TabPagerAdapter) tabs.getAdapter()).getItem(index);
    }

    /**
     * Index 1 is the 热门 tab, shown by a FunHotFragment.
     */
    private RecyclerView hotList() throws Exception {
        return ((RoomListBinding) ((FunHotFragment) partyTab(1)).getBinding()).recyclerView;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((HomeAdapter) list.getAdapter()).getData()) {
            // Items without an expose record, such as the leading headline item, add null, so
            // positions in this list match adapter positions.
            titles.add(((HomeItem) item).getExpose() == null ? null : ((HomeItem) item).getExpose().getTitle());
        }
        return titles;
    }

    private void openMyRoomFromTheHomeIcon() {
        // Each call shows a fresh RoomFragment, replacing host, and taps its toolbar home icon.
        show(new RoomFragment()).getView().findViewById(R.id.iv_toolbar_room_pager_home).performClick();
    }

    @Test
    public void tagTabListsTheOpenRoomsOfItsTag() throws Exception {
        signIn(XIAOTIAN);
        RecyclerView list = ((FunRoomTabFragment) partyTab(2)).getBinding().recyclerView;

        // The 聊天 tab must list 小甜's room but not 阿杰's, which belongs under the tag at index 3.
        waitUntil(() -> titles(list).contains("小甜的歌房"));
        assertFalse(titles(list).contains("阿杰的开黑房"));
    }

    @Test
    public void tappingARoomCellEntersThatRoom() throws Exception {
        signIn(XIAOTIAN);
        RecyclerView list = ((FunRoomTabFragment) partyTab(3)).getBinding().recyclerView;
        waitUntil(() -> titles(list).contains("阿杰的开黑房"));

        // indexOf on titles gives the adapter position, and cell lays the list out so that row
        // exists to click.
        cell(list, titles(list).indexOf("阿杰的开黑房")).performClick();
        assertEntersRoom(10002);
    }

    @Test
    public void boughtHeadlineRollsOnTheHotTabAndIsListedWithTheHeadlineRecords() throws Exception {
        signIn(XIAOTIAN);
        // The key is bought while a current room of uid 10001 is set, and the headline record
        // later reports 10001 as its room. Clearing it afterwards leaves no current room for the
        // screens that follow.
        RoomInfo room = new RoomInfo();
        room.setUid(10001);
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        await(BoxModel.get().buyKey(BoxModel.BOX_TYPE_GOLD, 1, "小甜请大家听歌")).assertNoErrors();
        AvRoomDataManager.get().mCurrentRoomInfo = null;

        RecyclerView list = hotList();
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The hot list's first cell holds the headline marquee, and its first child shows the
        // bought message.
        View headline = ((ViewGroup) cell(list, 0).findViewById(R.id.bmv_marquee_view)).getChildAt(0);
        assertEquals("小甜请大家听歌", ((TextView) headline.findViewById(R.id.tv_content)).getText().toString());

        // The right side of that headline opens the records screen, built here from its intent and
        // laid out so that its pages exist.
        headline.findViewById(R.id.rl_right).performClick();
        Intent records = nextStarted();
        assertEquals(HeadLinesRecordActivity.class.getName(), records.getComponent().getClassName());
        HeadLinesRecordActivity screen = Robolectric.buildActivity(HeadLinesRecordActivity.class, records).setup().get();
        layout(screen.findViewById(android.R.id.content));
        // Pages are told apart by their type argument: 6 lists headlines and 4 lists PK records.
        BaseQuickAdapter headlines = recordsOfType(screen, 6);
        PkFragment pks = pageOfType(screen, 4);
        // The wait also covers the PK page finishing its load, so the final emptiness check cannot
        // pass just because its data has not arrived yet.
        waitUntil(() -> headlines.getData().size() == 1 && !((HeadlinesViewModel) pks.getViewModel()).loading.get());
        assertEquals("小甜请大家听歌", ((FunHeadlinesInfo) headlines.getData().get(0)).getContent());
        assertEquals(10001, ((FunHeadlinesInfo) headlines.getData().get(0)).getRoomUid());
        // The PK page lists PK records only.
        assertTrue(recordsOfType(screen, 4).getData().isEmpty());
    }

    /**
     * Only top-level PkFragment pages carrying a type argument are matched; a missing one fails
     * with an AssertionError.
     */
    private static PkFragment pageOfType(HeadLinesRecordActivity screen, int type) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            Bundle args = page.getArguments();
            if (page instanceof PkFragment && args != null && args.getInt("type") == type) {
                return (PkFragment) page;
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    private static BaseQuickAdapter recordsOfType(HeadLinesRecordActivity screen, int type) {
        return (BaseQuickAdapter) ((StatusListBinding) pageOfType(screen, type).getBinding()).recyclerView.getAdapter();
    }

    @Test
    public void wealthRankingCardOpensTheWealthRankPage() throws Exception {
        signIn(XIAOTIAN);
        RecyclerView list = hotList();
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItemCount() > 0);
        // Scans forward to the first TOP_LIST item, whose cell holds the ranking marquee.
        int rank = 0;
        while (adapter.getItem(rank).getItemType() != HomeItem.TOP_LIST) {
            rank++;
        }

        ((ViewGroup) cell(list, rank).findViewById(R.id.bmv_marquee_view_top_list)).getChildAt(0).performClick();
        Intent web = nextStarted();
        assertTrue(web.getComponent().getClassName().endsWith("CommonWebViewActivity"));
        // The web page's address is carried in an extra whose key is not assumed, so every extra
        // value is joined and searched for the rank parameter.
        StringBuilder extras = new StringBuilder();
        for (String key : web.getExtras().keySet()) {
            extras.append(web.getExtras().get(key));
        }
        assertTrue(extras.toString(), extras.toString().contains("&rank=krypton"));
    }

    @Test
    public void myFavouriteRoomLeadsTheHotTabMarkedAsFollowed() throws Exception {
        signIn(XIAOTIAN);
        // Following 10002's room puts it at position 1, right after the headlines at 0, with the
        // followed mark shown on its cell and hidden on the next one.
        await(AvRoomModel.get().starRoom(10002)).assertNoErrors();
        RecyclerView list = hotList();
        waitUntil(() -> titles(list).contains("阿杰的开黑房"));

        // The headlines come first, then my favourite room.
        assertEquals(1, titles(list).indexOf("阿杰的开黑房"));
        assertEquals(View.VISIBLE, cell(list, 1).findViewById(R.id.iv_room_attention).getVisibility());
        assertEquals(View.GONE, cell(list, 2).findViewById(R.id.iv_room_attention).getVisibility());
    }

    @Test
    public void reviewModeShowsOnlyTheRoomTags() throws Exception {
        signIn(XIAOTIAN);
        await(HomeModel.get().getMainTabData()).assertNoErrors();
        // Check mode is switched on after the tab data loads but before the fragment is shown;
        // resetChecks turns it off after the test.
        BasicConfig.INSTANCE.setCheck(true);
        PagerAdapter tabs = child(show(new RoomFragment()), EntertainFragment.class).getBinding().viewPager.getAdapter();

        assertEquals(3, tabs.getCount());
        assertEquals("交友", tabs.getPageTitle(0));
    }

    @Test
    public void homeIconOpensMyRoomAgainAfterItWasClosed() throws Exception {
        signIn(AJIE);
        // A one-element array lets the callback set a flag that the waitUntil lambda can read.
        boolean[] closed = {false};
        AvRoomModel.get().quitRoomForOurService(new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                closed[0] = true;
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
        waitUntil(() -> closed[0]);
        // Once closed, 10002's room reports invalid, and opening it from the home icon must make
        // it valid again.
        assertFalse(await(AvRoomModel.get().requestRoomInfo("10002")).values().get(0).isValid());

        openMyRoomFromTheHomeIcon();
        assertEntersRoom(10002);
        assertTrue(await(AvRoomModel.get().requestRoomInfo("10002")).values().get(0).isValid());
    }

    @Test
    public void realNameRequiredKeepsMeOutOfMyRoomAndOffersTheCheck() throws Exception {
        signIn(XIAOTIAN);
        // With type 1 set, the home icon shows a real-name alert instead of entering the room;
        // resetChecks sets the type back to 0.
        CertificationModel.get().setCertificationType(1);
        openMyRoomFromTheHomeIcon();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("实名认证"));
        // Nothing is started before the alert is answered, and its positive button opens the web
        // page.
        assertNull(shadowOf(host).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("CommonWebViewActivity"));
    }
}
