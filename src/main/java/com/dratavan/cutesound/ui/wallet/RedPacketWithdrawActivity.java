package com.dratavan.cutesound.ui.wallet;

import com.dratavan.cutesound.ui.withdraw.WithdrawActivity;

/**
 * Withdrawal reached from the invite-reward screen: the same withdrawal to the bound Alipay account
 * as WithdrawActivity.
 */
public class RedPacketWithdrawActivity extends WithdrawActivity {
}
