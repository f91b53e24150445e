/*
 * Tests the daily check-in through SignInViewModel and SignInDialog, and the teenager-mode notice,
 * hosting both dialogs in a bare BaseActivity subclass. The server keeps per user a login count,
 * the last day received and a checked-in flag; claiming a day adds red diamonds to the wallet read
 * through WalletRoutes. Each claim test starts from the seed balance of 12 and compares against 12
 * plus the day-one reward of 10.
 */
package com.dratavan.cutesound.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.home.viewmodel.SignInViewModel;
import com.dratavan.cutesound.home.weight.SignInDialog;
import com.dratavan.cutesound.home.weight.TeenagerDialog;
import com.dratavan.xchat_android_core.home.bean.SignInGetBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.server.ApiServer;
import standin.server.WalletRoutes;

/** The dialogs the main screen shows on login: the daily check-in and the teenager-mode notice. */
public class CheckInTest extends SignedInTest {
    /** The main screen that hosts the dialogs. */
    public static class Host extends BaseActivity {
    }

    /** UID's red diamonds on the server; the seed gives 12. */
    private static double redDiamonds() {
        // Reads the redDiamond field of UID's wallet straight from the server state, as a double.
        return WalletRoutes.wallet(ApiServer.state(), UID).get("redDiamond").getAsDouble();
    }

    @Test
    public void firstLoginOfTheDayShowsTheRewardsAndClaimsDayOne() throws Exception {
        signIn();
        // After signIn, the first fetch reports login count 1, no day received and no check-in
        // yet.
        SignInGetBean info = await(new SignInViewModel().fetchSignInInfo()).values().get(0);
        assertEquals(0, info.getReceivedDay());
        assertEquals(1, info.getCurLoginCount());
        assertFalse(info.isCheckIn());

        SignInDialog dialog = new SignInDialog(Robolectric.buildActivity(Host.class).setup().get(), info);
        dialog.showDialog();
        // The reward list shows seven rows, one per day.
        assertEquals(7, ((RecyclerView) dialog.findViewById(R.id.rv_sign_list)).getAdapter().getItemCount());
        // tv_sure claims day one; once the reply arrives, the dialog hides the reward list and
        // shows the summary part instead.
        dialog.findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> dialog.findViewById(R.id.rl_sign_text).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, dialog.findViewById(R.id.ll_sign_list).getVisibility());
        assertEquals("已连登1天", ((TextView) dialog.findViewById(R.id.tv_sign_day)).getText().toString());
        // The reward rows of the list use the same id: the summary's text is looked up in its own part.
        assertEquals("获得红钻+10 经验+10",
                ((TextView) dialog.findViewById(R.id.rl_sign_text).findViewById(R.id.tv_sign_diamond)).getText().toString());
        // 12 from the seed plus 10 for day one.
        assertEquals(12 + 10, redDiamonds(), 0);
    }

    @Test
    public void aDayIsClaimedOnceAndInOrder() throws Exception {
        signIn();
        SignInViewModel model = new SignInViewModel();
        // The info is fetched before any claim, as the dialog flow does; each fetch also raises
        // the login count, which reads 2 after the second fetch further down.
        await(model.fetchSignInInfo()).assertNoErrors();

        // Days must be claimed in order: day 2 before day 1 is refused, day 1 then succeeds, and a
        // second claim on the same day is refused.
        await(model.receiveAward(2)).assertError(e -> "请按顺序签到".equals(e.getMessage()));
        await(model.receiveAward(1)).assertNoErrors();
        await(model.receiveAward(1)).assertError(e -> "今天已经签到过了".equals(e.getMessage()));

        SignInGetBean again = await(model.fetchSignInInfo()).values().get(0);
        assertEquals(2, again.getCurLoginCount());
        assertEquals(1, again.getReceivedDay());
        assertTrue(again.isCheckIn());
        // Only the successful claim paid out, so the balance is 12 + 10, the same as in the dialog
        // test.
        assertEquals(12 + 10, redDiamonds(), 0);
    }

    @Test
    public void teenagerNoticeOpensTeenagerMode() throws Exception {
        signIn();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TeenagerDialog dialog = new TeenagerDialog(host);
        dialog.showDialog();

        // The open button dismisses the dialog and starts TeenagerModeActivity from the host.
        dialog.findViewById(R.id.tv_teenager_open).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(TeenagerModeActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
