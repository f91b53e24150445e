/*
 * Callbacks that ChargePresenter drives on the main thread: user info, the charge list or its
 * failure message, the options dialog, and order info or its failure message.
 */
package com.dratavan.cutesound.ui.pay.view;

import com.dratavan.xchat_android_core.pay.bean.ChargeListBean;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public interface IChargeView extends IPayView {
    void buildChargeList(ChargeListBean chargeListBean);

    void displayChargeOptionsDialog();

    void getChargeListFail(String str);

    void getChargeOrOrderInfo(String str);

    void getChargeOrOrderInfoFail(String str);

    void setupUserInfo(UserInfo userInfo);
}
