/*
 * Loads the current user's wallet for any wallet screen presenter that extends it, and passes
 * either the result or the error message to the attached view.
 */
package com.dratavan.cutesound.ui.pay.presenter;

import android.annotation.SuppressLint;

import com.dratavan.cutesound.ui.pay.view.IPayView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;

/**
 * Base of the wallet screens' presenters: loads the user's wallet into the view.
 */
public class PayPresenter<V extends IPayView> extends BaseMvpPresenter<V> {
    protected PayModel payModel = PayModel.get();

    /** needRefresh asks past any cached answer. */
    @SuppressLint("CheckResult")
    public void refreshWalletInfo(boolean needRefresh) {
        // The second argument is an HTTP Cache-Control directive: no-cache asks for a fresh
        // answer, while max-stale accepts a stored one however old it is.
        payModel.getWalletInfo(AuthModel.get().getCurrentUid(), needRefresh ? "no-cache" : "max-stale")
                .compose(bindToLifecycle())
                .subscribe(walletInfo -> {
                    // The view may have detached before the reply arrives.
                    if (getMvpView() != null) {
                        getMvpView().setupUserWalletBalance(walletInfo);
                    }
                }, throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().getUserWalletInfoFail(throwable.getMessage());
                    }
                });
    }
}
