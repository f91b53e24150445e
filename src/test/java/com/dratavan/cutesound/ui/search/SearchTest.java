/*
 * Exercises SearchActivity in its plain, share and gift modes, and InviteSearchActivity, through
 * one search helper that types a key, submits and waits for laid-out results. Intent extras choose
 * the mode ("share", or "isSend" together with "isCar" and "wearInfo"); the picked user comes back
 * through setResult, which the Robolectric shadow exposes. The invite search checks room
 * membership in AvRoomDataManager's shared member list, which the @After step empties after each
 * test.
 */
package com.dratavan.cutesound.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.LoadingFragment;
import com.dratavan.cutesound.common.NoDataFragment;
import com.dratavan.cutesound.ui.setting.SignedInTest;
import com.dratavan.cutesound.ui.widget.SearchLabelLayout;
import com.dratavan.xchat_android_core.decoration.headwear.HeadwearModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiServer;
import standin.server.WalletRoutes;

/** Searching users from the home tab, for sharing, and for a mic invitation. */
public class SearchTest extends SignedInTest {

    @After
    public void leaveRoom() {
        // The member list belongs to the AvRoomDataManager singleton and outlives a test, so the
        // member added by the invite test would otherwise still be there for later tests.
        AvRoomDataManager.get().mRoomAllMemberList.clear();
    }

    /** Types the key, taps search and waits until the loading page is gone and the rows are laid out. */
    private static RecyclerView search(FragmentActivity screen, String key) throws Exception {
        ((EditText) screen.findViewById(R.id.search_edit)).setText(key);
        screen.findViewById(R.id.tv_search).performClick();
        // Runs the main-looper work posted by the click so the search request is actually sent;
        // waitUntil then covers the reply.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The child count matches the adapter's item count only once every result row is laid out,
        // so callers can reach each row with getChildAt; with no hits both counts are 0.
        waitUntil(() -> !showing(screen, LoadingFragment.class) && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    /**
     * True if any fragment currently in the activity's support fragment manager is of the given
     * class; the loading and no-data pages are fragments, so this tells which one is up.
     */
    private static boolean showing(FragmentActivity screen, Class<?> page) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void usersAreFoundByNickOrNumberAndTheKeywordIsKept() throws Exception {
        signIn();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();

        RecyclerView list = search(screen, "阿杰");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("这个家伙很懒，什么也没留下~",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_desc)).getText().toString());
        // The searched keyword is stored in the label layout under the signed-in user's uid.
        assertTrue(((SearchLabelLayout) screen.findViewById(R.id.labelLayout)).hasData(String.valueOf(UID), "阿杰"));

        assertEquals(1, search(screen, "6610002").getAdapter().getItemCount());
        assertEquals(0, search(screen, "没有这个人").getAdapter().getItemCount());
        // A search with no hits gives an empty list and brings up the no-data page.
        assertTrue(showing(screen, NoDataFragment.class));
    }

    @Test
    public void shareModeReturnsThePickedUser() throws Exception {
        signIn();
        // With "share" set, tapping a row asks for confirmation, and the positive button ends the
        // screen with RESULT_OK and the picked uid as a String.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("share", true);
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        search(screen, "阿杰").getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's posted click handling run before the finish and the result are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("10002", shadowOf(screen).getResultIntent().getStringExtra("EXTRA_TARGET_UID"));
    }

    @Test
    public void giftModeGivesTheTappedUserTheDecorationOnceConfirmed() throws Exception {
        signIn();
        // Takes the first headwear of page 1 of the store list; it is recognised later by its
        // name, 猫耳.
        HeadWearInfo catEars = await(HeadwearModel.get().getStoreHeadWearList(UID, 1, 20)).values().get(0).getData().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("isSend", true).putExtra("isCar", 1).putExtra("wearInfo", catEars);
        // These extras put the screen in gift mode for that headwear, so the tap and confirm buy
        // it for the tapped user.
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        search(screen, "阿杰").getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The purchase completes after the confirm; the test waits until UID's gold on the server
        // drops below 5000, then finds the headwear first in 10002's list.
        waitUntil(() -> WalletRoutes.wallet(ApiServer.state(), UID).get("goldNum").getAsDouble() < 5000);
        assertEquals("猫耳", await(HeadwearModel.get().getHeadWearList(10002, 1, 20)).values().get(0).getData().get(0).getName());
    }

    @Test
    public void inviteSearchReturnsOnlyAUserInTheRoom() throws Exception {
        signIn();
        InviteSearchActivity screen = Robolectric.buildActivity(InviteSearchActivity.class).setup().get();
        RecyclerView list = search(screen, "阿杰");

        // 10002 isn't in the room member list yet, so the tap only toasts and the screen stays.
        list.getChildAt(0).performClick();
        assertEquals("该用户不在房间内!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ChatRoomMember member = new ChatRoomMember();
        // Membership is matched on the account string, so "10002" must be written as text.
        member.setAccount("10002");
        AvRoomDataManager.get().mRoomAllMemberList.add(member);
        list.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        // In the room, the tap finishes the screen with result code 100 and the uid in the
        // "account" extra.
        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals("10002", shadowOf(screen).getResultIntent().getStringExtra("account"));
    }
}
