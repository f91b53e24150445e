package com.dratavan.cutesound.ui.pay.view;

import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.base.BaseMvpView;

/**
 * A screen that shows the user's wallet.
 */
public interface IPayView extends BaseMvpView {
    void setupUserWalletBalance(WalletInfo walletInfo);

    void getUserWalletInfoFail(String error);
}
