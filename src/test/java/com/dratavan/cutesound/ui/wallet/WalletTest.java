/*
 * Tests the wallet and charge screens: balances, the product grid with its payment-channel dialog,
 * the round trip through the payment page, binding a bank card, quick pay, the bill list and the
 * custom amount dialog. chargeThrough taps the third product and picks a channel by its name, and
 * pay() then runs PaymentActivity and hands its result back to the screen. quickPay adds the
 * confirm dialog and the pay-password sheet on top of that. Whether a quick payment succeeds is
 * decided by the WalletRoutes.bank callback, which WalletTestBase saves before each test and
 * restores after it.
 */
package com.dratavan.cutesound.ui.wallet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.bills.activities.BillRecordActivity;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.wallet.activity.MyWalletActivity;
import com.dratavan.cutesound.ui.widget.dialog.CustomWalletDialog;
import com.dratavan.erban.bank_card.ConfirmPaymentDialog;
import com.dratavan.erban.bank_card.activity.AddBankCardAgreementActivity;
import com.dratavan.xchat_android_core.bills.bean.BillRecordItemInfo;
import com.dratavan.xchat_android_core.pay.model.UnionPayModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;
import standin.server.WalletRoutes;

/** The wallet, the charge grid, quick pay with a bank card, bills and the custom amount dialog. */
public class WalletTest extends WalletTestBase {
    /** A screen the custom amount dialog can sit on. */
    public static class Host extends BaseActivity {
    }

    /** Taps the 48 yuan product (480 gold) and picks a payment channel by its name. */
    private static void chargeThrough(RecyclerView grid, String channel) throws Exception {
        // The grid fills asynchronously. Five products are expected, and position 2 is the 48 yuan
        // one.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5);
        clickItem(grid, 2);
        // The channel chooser is an AlertDialog list, so its items are matched by their text and
        // clicked by index.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog channels = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        for (int i = 0; i < channels.getItems().length; i++) {
            if (channel.equals(channels.getItems()[i].toString())) {
                channels.clickOnItem(i);
                idle();
                return;
            }
        }
        // Fails when the named channel is not offered.
        throw new AssertionError("no channel " + channel);
    }

    @Test
    public void theWalletShowsBalancesAndAnAlipayChargeThatIsNotPaidAddsNoGold() throws Exception {
        // Certified, without a pay password.
        signIn(true, false);
        MyWalletActivity wallet = open(MyWalletActivity.class);
        waitUntil(() -> "5000".equals(text(wallet, R.id.tv_wallet_gold_num)));
        // The red diamond view shows 12 for this user.
        assertEquals("12", text(wallet, R.id.tv_wallet_red_diamond_num));

        RecyclerView grid = (RecyclerView) wallet.findViewById(R.id.recycler_view);
        chargeThrough(grid, "支付宝");
        // WeChat is offered by the server but not shown.
        assertArrayEquals(new CharSequence[]{"支付宝", "银行卡快捷支付"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        // pay() runs the Alipay page, which ends unpaid. The toast reports a cancelled payment and
        // goldNum stays at 5000.
        pay(wallet);

        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(5000, serverWallet().get("goldNum").getAsDouble(), 0);
        // The screen balance, checked again after the result is handled, is still 5000.
        waitUntil(() -> "5000".equals(text(wallet, R.id.tv_wallet_gold_num)));
    }

    @Test
    public void aChargeBeforeRealNameCertificationAsksForIt() throws Exception {
        signIn(false, false);
        MyWalletActivity wallet = open(MyWalletActivity.class);

        chargeThrough((RecyclerView) wallet.findViewById(R.id.recycler_view), "支付宝");
        // Without certification the payment result leads to the certification dialog, and no gold
        // is added.
        pay(wallet);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(wallet.getString(R.string.tips_need_to_certification), shadowOf(dialog).getMessage().toString());
        assertEquals(5000, serverWallet().get("goldNum").getAsDouble(), 0);
    }

    @Test
    public void rechargePromptsOpenTheChargeGridWhichTeenagerModeCovers() throws Exception {
        // securityMode 1 is set on the server user before signIn, so the charge grid comes up
        // covered.
        ApiServer.state().users.get(UID).addProperty("securityMode", 1);
        signIn(true, false);
        Host host = open(Host.class);

        // ChargeActivity.start runs on the host, and the intent it starts is replayed to build the
        // charge screen.
        ChargeActivity.start(host);
        ChargeActivity charge = open(ChargeActivity.class, started(host, ChargeActivity.class));

        // This screen formats the gold balance as 5000.0.
        waitUntil(() -> "5000.0".equals(text(charge, R.id.tv_gold)));
        RecyclerView grid = (RecyclerView) charge.findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getAdapter().getItemCount() == 5);
        // In teenager mode a cover view and a teenager notice are shown over the grid.
        assertEquals(View.VISIBLE, charge.findViewById(R.id.cover).getVisibility());
        assertEquals(View.VISIBLE, charge.findViewById(R.id.tv_teenager).getVisibility());
    }

    @Test
    public void quickPayWithoutABankCardAsksToBindOneFirst() throws Exception {
        signIn(true, true);
        ChargeActivity charge = open(ChargeActivity.class);
        // Without teenager mode the cover is hidden.
        assertEquals(View.GONE, charge.findViewById(R.id.cover).getVisibility());

        chargeThrough((RecyclerView) charge.findViewById(R.id.recyclerView), "银行卡快捷支付");
        // With no bound card, the payment result leads to a dialog asking for one. Its positive
        // button opens the card agreement screen.
        pay(charge);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(charge.getString(R.string.tips_need_bind_bank_card_first), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        AddBankCardAgreementActivity add = open(AddBankCardAgreementActivity.class, started(charge, AddBankCardAgreementActivity.class));
        ((EditText) add.findViewById(R.id.et_bank_card_no)).setText("6228480000000000001");
        // The first bind attempt is refused with a toast, because the agreement box is not yet
        // checked.
        add.findViewById(R.id.btn_bind_bank_card).performClick();
        assertEquals(add.getString(R.string.bank_card_agree_first), ShadowToast.getTextOfLatestToast());
        ((CheckBox) add.findViewById(R.id.cb_bank_card_agreement)).setChecked(true);
        add.findViewById(R.id.btn_bind_bank_card).performClick();

        waitUntil(add::isFinishing);
        // The bank card list read back through UnionPayModel now holds the new card, listed under
        // the bank name shown.
        assertEquals("中国农业银行", await(UnionPayModel.getInstance().getBankCards()).values().get(0).get(0).getBankName());
    }

    /** Pays the 48 yuan product from the bound card with the pay password, as the wallet screen does. */
    private void quickPay(MyWalletActivity wallet) throws Exception {
        // Runs the quick-pay flow in order: channel, first payment page, confirm dialog, pay
        // password, then a second payment page whose result is handed back.
        chargeThrough((RecyclerView) wallet.findViewById(R.id.recycler_view), "银行卡快捷支付");
        pay(wallet);
        waitUntil(() -> wallet.getSupportFragmentManager().findFragmentByTag(ConfirmPaymentDialog.class.getName()) != null);
        ConfirmPaymentDialog confirm = (ConfirmPaymentDialog) wallet.getSupportFragmentManager()
                .findFragmentByTag(ConfirmPaymentDialog.class.getName());
        // Taps the view with id fe in the confirm dialog, which brings up the pay-password sheet.
        confirm.getDialog().findViewById(R.id.fe).performClick();
        idle();
        enterPayPassword(wallet, PAY_PASSWORD);
        pay(wallet);
    }

    @Test
    public void quickPayAddsGoldOnlyWhenTheBankHasPaid() throws Exception {
        signIn(true, true);
        // A card is added through the model first, so the quick-pay path does not ask to bind one.
        await(UnionPayModel.getInstance().addBankCard("6222020000000000002")).assertNoErrors();
        MyWalletActivity wallet = open(MyWalletActivity.class);

        quickPay(wallet);
        // With the bank callback as the test found it, the first attempt ends in a failure toast
        // and goldNum stays at 5000.
        waitUntil(() -> "银行卡支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5000, serverWallet().get("goldNum").getAsDouble(), 0);

        // The callback now approves only a 48 yuan charge. The second attempt succeeds and adds
        // 480 gold, so 5000 becomes 5480. The original callback is restored after the test.
        WalletRoutes.bank = (uid, card, money) -> money == 48;
        quickPay(wallet);
        waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5480, serverWallet().get("goldNum").getAsDouble(), 0);
    }

    @Test
    public void theWalletsBillActionListsTheGoldBillByDay() throws Exception {
        signIn(true, false);
        // Two gold bills are added for UID: a charge of 480 and a gift of -20.
        WalletRoutes.addBill(ApiServer.state(), UID, 1, 3, WalletRoutes.bill("充值", 480, 0));
        WalletRoutes.addBill(ApiServer.state(), UID, 1, 3, WalletRoutes.bill("送礼物", -20, 0));
        MyWalletActivity wallet = open(MyWalletActivity.class);

        // The bill action is found by its title text.
        viewWithText(wallet.getWindow().getDecorView(), wallet.getString(R.string.bill_title)).performClick();
        BillRecordActivity bills = open(BillRecordActivity.class, started(wallet, BillRecordActivity.class));

        // The adapters are collected once, and the first one is then polled until both bills have
        // arrived.
        List<BaseQuickAdapter<?, ?>> lists = adapters(bills.getWindow().getDecorView(), new ArrayList<>());
        waitUntil(() -> lists.get(0).getData().size() == 2);
        BillRecordItemInfo newest = (BillRecordItemInfo) lists.get(0).getData().get(0);
        assertEquals("送礼物", newest.getBillInfo().getShowStr());
        // The newest row is the gift, and its total is 460, that is 480 - 20.
        assertEquals(460, newest.getTotalBill(), 0);
        assertNotNull(newest.getTime());
    }

    @Test
    public void theCustomAmountDialogPreviewsHundredCoinsAYuanAndHandsOnTheAmount() throws Exception {
        // No sign-in is needed, because the dialog only converts the amount and passes it on.
        Host host = open(Host.class);
        CustomWalletDialog dialog = new CustomWalletDialog(host);
        // A one-element array, so the lambda can record the number it receives.
        int[] chosen = {0};
        dialog.setOnCLickListener(number -> chosen[0] = number);
        dialog.show();
        idle();
        View confirm = dialog.findViewById(R.id.btn_confirm);
        EditText amount = (EditText) dialog.findViewById(R.id.et_amount);

        // An amount of 0 keeps the confirm button disabled.
        amount.setText("0");
        assertFalse(confirm.isEnabled());
        amount.setText("12");
        assertTrue(confirm.isEnabled());
        // 12 yuan previews as 1200 coins at 100 per yuan, and confirm then hands 12 to the
        // listener.
        assertEquals("1200", ((TextView) dialog.findViewById(R.id.tv_coin_amount)).getText().toString());
        confirm.performClick();

        assertEquals(12, chosen[0]);
    }
}
