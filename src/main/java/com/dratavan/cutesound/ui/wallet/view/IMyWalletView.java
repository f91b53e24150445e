package com.dratavan.cutesound.ui.wallet.view;

import com.dratavan.cutesound.ui.pay.view.IPayView;

/**
 * The wallet screen: balances, plus the clicks the presenter hands back.
 */
public interface IMyWalletView extends IPayView {
    void handleClickByViewId(int viewId);
}
