/*
 * Tests the income screen for user 10001 with the wallet seeded by WalletTestBase. The tests cover
 * the black and silver bean balances, their reset to 0 when the wallet read fails, the one-for-one
 * exchange of silver beans into gold, the bean record lists, and withdrawals to a bound Alipay
 * account. openIncome waits for the black bean balance of 600, so every test starts from a loaded
 * screen. openWithdrawal follows the withdraw button and binds an Alipay account, and
 * withdrawTenYuan then picks the first product and passes the confirm dialog and the pay-password
 * sheet. Server-side amounts are read back through serverWallet.
 */
package com.dratavan.cutesound.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.exchange.gold.activity.ExchangeGoldActivity;
import com.dratavan.cutesound.ui.income.activity.BlackBeanRecordActivity;
import com.dratavan.cutesound.ui.income.activity.GoldBeanRecordActivity;
import com.dratavan.cutesound.ui.income.activity.MyIncomeActivity;
import com.dratavan.cutesound.ui.withdraw.BinderAlipayActivity;
import com.dratavan.cutesound.ui.withdraw.WithdrawActivity;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bills.bean.BillRecordItemInfo;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;

/** Income: balances, bean records, exchanging beans for gold and withdrawing to Alipay. */
public class IncomeTest extends WalletTestBase {

    /**
     * A black bean balance of 600 on screen means the wallet has been loaded.
     */
    private MyIncomeActivity openIncome() throws Exception {
        MyIncomeActivity income = open(MyIncomeActivity.class);
        waitUntil(() -> "600".equals(text(income, R.id.tv_my_black_bean)));
        return income;
    }

    @Test
    public void incomeShowsBlackAndSilverBeans() throws Exception {
        signIn(true, true);
        MyIncomeActivity income = openIncome();

        // The diamond balance view shows the 800 silver beans.
        assertEquals("800", text(income, R.id.tv_my_income_diamond_balance));
    }

    @Test
    public void aWalletThatCannotBeReadShowsNoBeans() throws Exception {
        signIn(true, true);
        ActivityController<MyIncomeActivity> screen = Robolectric.buildActivity(MyIncomeActivity.class).setup();
        waitUntil(() -> "600".equals(text(screen.get(), R.id.tv_my_black_bean)));

        // Clearing the server's tickets makes the next wallet read fail. Pausing and resuming the
        // screen triggers that read, after which both balances drop to 0 and a toast says the
        // login has expired.
        ApiServer.state().tickets.clear();
        screen.pause().resume();
        waitUntil(() -> "0".equals(text(screen.get(), R.id.tv_my_black_bean)));
        assertEquals("0", text(screen.get(), R.id.tv_my_income_diamond_balance));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void silverBeansAreExchangedOneForOneIntoGold() throws Exception {
        signIn(true, true);
        MyIncomeActivity income = openIncome();

        income.findViewById(R.id.btn_my_income_exchange_gold).performClick();
        Intent request = started(income, ExchangeGoldActivity.class);
        // The exchange screen is started with type 4, the same value that exchangeGold gets as its
        // last argument in the record test.
        assertEquals(4, request.getIntExtra("type", 0));
        ExchangeGoldActivity exchange = open(ExchangeGoldActivity.class, request);
        // The amount is typed only once the view model holds the wallet info, and idle() lets the
        // text change settle before the exchange is tapped.
        waitUntil(() -> exchange.getViewModel().walletInfo.get() != null);
        exchange.getBinding().etDiamondAmount.setText("100");
        idle();
        exchange.getBinding().tvExchangeGold.performClick();

        waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // 100 silver beans become 100 gold: gemNum goes from 800 to 700 and goldNum from 5000 to
        // 5100, and the app's cached wallet shows the new gold too.
        assertEquals(700, serverWallet().get("gemNum").getAsDouble(), 0);
        assertEquals(5100, serverWallet().get("goldNum").getAsDouble(), 0);
        assertEquals(5100, PayModel.get().getCurrentWalletInfo().getGoldNum(), 0);
    }

    @Test
    public void exchangesAndWithdrawalsAreListedUnderTheirBeans() throws Exception {
        signIn(true, true);
        // The records are made through the models directly. The pay password is encoded with
        // DESAndBase64, as it is stored, and then used for one exchange and one withdrawal, with
        // an Alipay binding in between.
        String password = BaseModel.DESAndBase64(PAY_PASSWORD);
        await(PayModel.get().exchangeGold(100, password, "4")).assertNoErrors();
        await(WithdrawModel.get().bindAlipay("xiaotian@example.com", "小甜")).assertNoErrors();
        await(WithdrawModel.get().requestExchange(UID, 1, password)).assertNoErrors();

        GoldBeanRecordActivity gold = open(GoldBeanRecordActivity.class);
        // The silver bean exchange shows up on the gold bean record screen as a row with the
        // exchange label as its show string.
        waitUntil(() -> hasRow(gold.getWindow().getDecorView(), "银豆兑换金币"));

        BlackBeanRecordActivity black = open(BlackBeanRecordActivity.class);
        // The black bean screen is ready when some list holds exactly one row and one header; the
        // row is the single withdrawal made above.
        waitUntil(() -> {
            for (BaseQuickAdapter<?, ?> list : adapters(black.getWindow().getDecorView(), new ArrayList<>())) {
                if (list.getData().size() == 1 && list.getHeaderLayoutCount() == 1) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * True when any BaseQuickAdapter under root holds a BillRecordItemInfo with the given show
     * string. Every row is cast to that type, so the lists searched must hold only bill rows.
     */
    private static boolean hasRow(View root, String showStr) {
        for (BaseQuickAdapter<?, ?> list : adapters(root, new ArrayList<>())) {
            for (Object row : list.getData()) {
                if (showStr.equals(((BillRecordItemInfo) row).getBillInfo().getShowStr())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** From income to the withdrawal screen, with the Alipay account bound there. */
    private WithdrawActivity openWithdrawal() throws Exception {
        MyIncomeActivity income = openIncome();
        income.findViewById(R.id.btn_my_income_withdraw).performClick();
        // The withdraw button starts its screen after an asynchronous step. hasStarted peeks
        // without consuming the intent, so started() can then take it.
        waitUntil(() -> hasStarted(income, WithdrawActivity.class));
        WithdrawActivity withdraw = open(WithdrawActivity.class, started(income, WithdrawActivity.class));
        // The withdrawal screen shows the 600 black beans as 600.0.
        waitUntil(() -> "600.0".equals(text(withdraw, R.id.tv_diamondNums)));

        withdraw.findViewById(R.id.rly_binder).performClick();
        BinderAlipayActivity binder = open(BinderAlipayActivity.class, started(withdraw, BinderAlipayActivity.class));
        ((EditText) binder.findViewById(R.id.et_alipay_account)).setText("xiaotian@example.com");
        ((EditText) binder.findViewById(R.id.et_alipay_name)).setText("小甜");
        binder.findViewById(R.id.btn_bind_alipay).performClick();
        // After binding, the withdrawal screen shows the account and makes the bound-state row
        // visible.
        waitUntil(() -> "xiaotian@example.com".equals(text(withdraw, R.id.tv_user_zhifubao)));
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.rly_binder_succeed).getVisibility());
        return withdraw;
    }

    /**
     * Peeks rather than pops, so the intent stays queued for started().
     */
    private static boolean hasStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next != null && screen.getName().equals(next.getComponent().getClassName());
    }

    /** Picks the 10 yuan product (100 black beans), confirms and enters the pay password. */
    private static void withdrawTenYuan(WithdrawActivity withdraw, String password) throws Exception {
        RecyclerView products = (RecyclerView) withdraw.findViewById(R.id.recyclerView);
        // Three products are expected, and position 0 is the 10 yuan product worth 100 black
        // beans.
        waitUntil(() -> products.getAdapter().getItemCount() == 3);
        clickItem(products, 0);
        assertTrue(withdraw.findViewById(R.id.btn_withdraw).isEnabled());
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        idle();
        // Confirms the dialog shown after tapping withdraw, which leads to the pay-password sheet.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        enterPayPassword(withdraw, password);
    }

    @Test
    public void blackBeansAreWithdrawnToTheBoundAlipayAccount() throws Exception {
        signIn(true, true);
        WithdrawActivity withdraw = openWithdrawal();

        withdrawTenYuan(withdraw, PAY_PASSWORD);

        waitUntil(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // 100 black beans are taken, so 600 becomes 500 both on screen and at the server.
        assertEquals("500.0", text(withdraw, R.id.tv_diamondNums));
        assertEquals(500, serverWallet().get("diamondNum").getAsDouble(), 0);
    }

    @Test
    public void aWrongPayPasswordWithdrawsNothing() throws Exception {
        signIn(true, true);
        WithdrawActivity withdraw = openWithdrawal();

        withdrawTenYuan(withdraw, "654321");

        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong pay password leaves the balance at 600, both on screen and at the server.
        assertEquals("600.0", text(withdraw, R.id.tv_diamondNums));
        assertEquals(600, serverWallet().get("diamondNum").getAsDouble(), 0);
    }

    @Test
    public void withdrawalBeforeRealNameCertificationAsksForIt() throws Exception {
        // The user has a pay password but is not certified, so certification is the only check
        // that can stop the withdrawal.
        signIn(false, true);
        MyIncomeActivity income = openIncome();

        income.findViewById(R.id.btn_my_income_withdraw).performClick();
        idle();

        // A dialog about the missing real-name certification appears instead, and the black bean
        // count is unchanged.
        assertEquals("你还没实名认证哦", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(600, serverWallet().get("diamondNum").getAsDouble(), 0);
    }
}
