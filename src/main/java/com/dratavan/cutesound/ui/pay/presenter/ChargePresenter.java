/*
 * Presenter for the charge screen that reads the cached login user and fetches the charge list and
 * charge orders from PayModel, handing each result or failure message to the attached IChargeView.
 * Both network calls subscribe on the IO scheduler, deliver on the main thread and are bound to
 * the lifecycle, so the subscription ends with the screen.
 */
package com.dratavan.cutesound.ui.pay.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dratavan.cutesound.ui.pay.view.IChargeView;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ChargePresenter extends PayPresenter<IChargeView> {
    private static final String TAG = "ChargePresenter";

    /**
     * payModel is inherited from PayPresenter and must be assigned here before any request method
     * is called.
     */
    public ChargePresenter() {
        this.payModel = PayModel.get();
    }

    public void loadUserInfo() {
        // The cached user is shown at once when present; the wallet refresh is requested either
        // way, so a missing cache still triggers it.
        UserInfo cacheUser = UserModel.get().getCacheLoginUserInfo();
        if (cacheUser != null) {
            getMvpView().setupUserInfo(cacheUser);
        }
        // 获取钱包信息
        refreshWalletInfo(false);
    }

    @SuppressLint({"CheckResult"})
    public void getChargeList() {
        this.payModel.getChargeList(1).compose(bindToLifecycle()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(chargeListBean -> {
            // A null list is reported through the same failure callback as a thrown error, but
            // with a fixed message instead of the exception's.
            if (chargeListBean != null) {
                ((IChargeView) getMvpView()).buildChargeList(chargeListBean);
            } else {
                ((IChargeView) getMvpView()).getChargeListFail("请求数据为空");
            }
        }, throwable -> ((IChargeView) getMvpView()).getChargeListFail(throwable.getMessage()));
    }

    public void showChargeOptionsDialog() {
        getMvpView().displayChargeOptionsDialog();
    }

    @SuppressLint({"CheckResult"})
    public void requestCharge(Context context, String chargePrice, String chargeId) {
        this.payModel.requestCharge(context, chargePrice, chargeId).compose(bindToLifecycle()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // A non-null result reaches the view only as its toString() text; a null result and an
            // error both go to getChargeOrOrderInfoFail.
            if (result != null) {
                ((IChargeView) getMvpView()).getChargeOrOrderInfo(result.toString());
                return;
            }
            ((IChargeView) getMvpView()).getChargeOrOrderInfoFail("请求错误");
        }, throwable -> ((IChargeView) getMvpView()).getChargeOrOrderInfoFail(throwable.getMessage()));
    }
}
