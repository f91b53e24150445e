/*
 * Robolectric tests drive the home square and two related screens through their real views, with
 * the signed-in user and server data set up first. `square()` shows a new `RoomFragment` and takes
 * its `PersonFragment` child. `squarePage` selects a page of that fragment's pager and waits until
 * its list has data. Each test waits for a list, clicks a cell, and then checks one of three
 * outcomes: the room entered, the activity started, or the server's state.
 */
package com.dratavan.cutesound.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.databinding.PersonHomeBinding;
import com.dratavan.cutesound.databinding.RecyclerListAltBinding;
import com.dratavan.cutesound.databinding.RecyclerListBinding;
import com.dratavan.cutesound.home.activity.AttentionHomeActivity;
import com.dratavan.cutesound.home.fragment.PersonActyFragment;
import com.dratavan.cutesound.home.fragment.PersonFragment;
import com.dratavan.cutesound.home.fragment.PersonKaiheiFragment;
import com.dratavan.cutesound.home.viewmodel.AttentionRoomViewModel;
import com.dratavan.cutesound.room.view.RoomFragment;
import com.dratavan.cutesound.room.view.RoomNewUserListFragment;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.home.PersonActyModel;
import com.dratavan.xchat_android_core.home.PersonKaiheiModel;
import com.dratavan.xchat_android_core.home.bean.RoomNewUserInfo;
import com.dratavan.xchat_android_core.room.bean.AttentionRoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.mellador.siyu.circle.activity.CircleDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.ApiServer;

/** The home tab's "广场" page (followed users, their feed, team-up rooms), my favourite rooms and the new users. */
public class SquareTabTest extends HomeTestSupport {

    /**
     * Each call builds and shows a new `RoomFragment`, so a test keeps the returned fragment
     * rather than calling again.
     */
    private PersonFragment square() {
        return child(show(new RoomFragment()), PersonFragment.class);
    }

    /** The list of the square's page at index (推荐, 动态, 开黑), once it shows something. */
    private RecyclerView squarePage(int index, Class<? extends BaseVmFragment> page) throws Exception {
        PersonFragment square = square();
        ((PersonHomeBinding) square.getBinding()).viewPager.setCurrentItem(index);
        Object binding = child(square, page).getBinding();
        // Page layouts bind to one of two list bindings. Anything that is not a
        // `RecyclerListBinding` is cast to the alternate one, so a third binding type would throw
        // a `ClassCastException`.
        RecyclerView list = binding instanceof RecyclerListBinding ? ((RecyclerListBinding) binding).recyclerView
                : ((RecyclerListAltBinding) binding).recyclerView;
        // Callers only get the list once the adapter holds data, so a page whose list loads empty
        // never meets this condition.
        waitUntil(() -> !((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());
        return list;
    }

    private static List<Object> items(RecyclerView list) {
        // The copy keeps what the test reads fixed even if the adapter's data changes afterwards.
        return new ArrayList<Object>(((BaseQuickAdapter) list.getAdapter()).getData());
    }

    /**
     * Searches depth-first, in child order, and returns the root itself if it is a list. It
     * returns null when no `RecyclerView` is found.
     */
    private static RecyclerView firstList(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        // The `instanceof` test in the loop condition guards the cast: a leaf view ends the loop
        // before any child is read.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = firstList(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void followedUserInARoomIsJoinedFromTheSquare() throws Exception {
        signIn(XIAOTIAN);
        // 阿杰 is in 小甜's room.
        ApiServer.state().<Map<Long, Long>>collection("roomPresence", HashMap::new).put(10002L, 10001L);
        RecyclerView following = ((PersonHomeBinding) square().getBinding()).recyclerView;
        // Two items means the signed-in user's own entry plus the one followed user.
        waitUntil(() -> following.getAdapter().getItemCount() == 2);

        // I come first (my room), then whom I follow.
        assertEquals("阿杰", ((UserInfo) items(following).get(1)).getNick());
        // Cell 1 is the followed user, and tapping them should enter the room they are in (10001),
        // not their own.
        View ajie = cell(following, 1);
        assertEquals("个人房中", ((TextView) ajie.findViewById(R.id.room_tag)).getText().toString());
        ajie.performClick();
        assertEntersRoom(10001);
    }

    @Test
    public void realNameWarningLetsMeCarryOnToMyRoomFromTheSquare() throws Exception {
        signIn(XIAOTIAN);
        // With certification type 2, tapping one's own entry shows an alert. Its negative button
        // still continues into the room, as the steps below check.
        CertificationModel.get().setCertificationType(2);
        RecyclerView following = ((PersonHomeBinding) square().getBinding()).recyclerView;
        waitUntil(() -> following.getAdapter().getItemCount() == 2);

        cell(following, 0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEntersRoom(10001);
    }

    @Test
    public void feedShowsTheMomentsOfWhomIFollowAndOpensOne() throws Exception {
        signIn(XIAOTIAN);
        RecyclerView feed = squarePage(1, PersonActyFragment.class);
        List<String> texts = new ArrayList<>();
        for (Object item : items(feed)) {
            texts.add(((PersonActyModel) item).getText());
        }
        // Moments of followed users appear, while the second text must be absent from the feed.
        assertTrue(texts.contains("接陪玩单，技术在线"));
        assertFalse(texts.contains("新歌练好了 #唱歌#"));

        // Tapping a moment opens its detail screen, with the moment's id carried in the
        // `"meCircle"` extra ("m1" here).
        cell(feed, texts.indexOf("#开黑# 今晚一起上分，来的私聊")).performClick();
        Intent detail = nextStarted();
        assertEquals(CircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", detail.getStringExtra("meCircle"));
    }

    @Test
    public void teamUpRoomIsJoinedFromItsCell() throws Exception {
        signIn(XIAOTIAN);
        RecyclerView rooms = squarePage(2, PersonKaiheiFragment.class);
        // The first team-up room belongs to user 10002, so its cell should enter room 10002.
        assertEquals("阿杰的开黑房", ((PersonKaiheiModel) items(rooms).get(0)).getText());

        cell(rooms, 0).performClick();
        assertEntersRoom(10002);
    }

    @Test
    public void favouriteRoomIsListedAndRemovedFromTheServer() throws Exception {
        signIn(XIAOTIAN);
        // The favourite is made through the model, so the list below must come from the server.
        await(AvRoomModel.get().starRoom(10002)).assertNoErrors();
        AttentionHomeActivity screen = Robolectric.buildActivity(AttentionHomeActivity.class).setup().get();
        // The favourites screen's list is found by searching its content view rather than by id.
        RecyclerView list = firstList(screen.findViewById(android.R.id.content));
        waitUntil(() -> items(list).size() == 1);
        assertEquals("阿杰的开黑房", ((AttentionRoomInfo) items(list).get(0)).getTitle());

        cell(list, 0).findViewById(R.id.tv_cancel).performClick();
        // Removal needs both the cancel button and a confirmation on the alert.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> items(list).isEmpty());
        // Reloading from the server proves the removal happened there, not only in the adapter.
        assertTrue(await(new AttentionRoomViewModel().loadData(false)).values().get(0).isEmpty());
    }

    @Test
    public void newUsersAreListedAndFilteredByGender() throws Exception {
        signIn(XIAOTIAN);
        RoomNewUserListFragment page = show(new RoomNewUserListFragment());
        RecyclerView list = page.getView().findViewById(R.id.recycler_new_user_list);
        // User 10002 is the only new user listed, and matches the male filter but not the female
        // one.
        waitUntil(() -> items(list).size() == 1);
        assertEquals("阿杰", ((RoomNewUserInfo) items(list).get(0)).getNick());

        ((RadioButton) page.getView().findViewById(R.id.rb_filter_female)).setChecked(true);
        waitUntil(() -> items(list).isEmpty());
        ((RadioButton) page.getView().findViewById(R.id.rb_filter_male)).setChecked(true);
        waitUntil(() -> items(list).size() == 1);
    }
}
