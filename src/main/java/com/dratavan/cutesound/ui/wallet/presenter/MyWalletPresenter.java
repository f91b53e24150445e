/*
 * Loading the wallet calls the inherited refreshWalletInfo(true); each click id is passed straight
 * back to the view's handleClickByViewId.
 */
package com.dratavan.cutesound.ui.wallet.presenter;

import com.dratavan.cutesound.ui.pay.presenter.PayPresenter;
import com.dratavan.cutesound.ui.wallet.view.IMyWalletView;

/**
 * Presenter of the wallet screen.
 */
public class MyWalletPresenter extends PayPresenter<IMyWalletView> {

    public void loadWalletInfo() {
        refreshWalletInfo(true);
    }

    public void handleClick(int viewId) {
        getMvpView().handleClickByViewId(viewId);
    }
}
