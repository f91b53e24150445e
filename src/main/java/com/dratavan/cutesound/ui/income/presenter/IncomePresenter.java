package com.dratavan.cutesound.ui.income.presenter;

import android.annotation.SuppressLint;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.cutesound.ui.home.me.model.UserMvpModel;
import com.dratavan.cutesound.ui.income.view.IIncomeView;
import com.dratavan.cutesound.ui.pay.presenter.PayPresenter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.ac;
import io.reactivex.android.b.a;
import io.reactivex.b.h;
import io.reactivex.y;

/**
 * Presenter for the income screen; relies on payModel, bindToLifecycle and getMvpView inherited
 * from PayPresenter.
 */
public class IncomePresenter extends PayPresenter<IIncomeView> {

    private UserMvpModel userMvpModel;

    public IncomePresenter() {
        this.userMvpModel = new UserMvpModel();
    }

    @SuppressLint("CheckResult")
    public void loadWalletInfo() {
        // A null wallet is reported as a failure with a fixed message, so the view never receives
        // a null balance.
        payModel.getMyLocalWalletInfo()
                .a(bindToLifecycle())
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .e(walletInfo -> {
                    if (walletInfo != null) {
                        getMvpView().setupUserWalletBalance(walletInfo);
                    } else {
                        getMvpView().getUserWalletInfoFail("请求错误");
                    }
                });
    }

    public void handleClick(int type) {
        getMvpView().handleClick(type);
    }

    @SuppressLint("CheckResult")
    public void hasBindPhone() {
        // A non-success result becomes an error carrying the server message; a success becomes the
        // non-null text "请求成功".
        userMvpModel.getUserService()
                .isBindPhone(String.valueOf(AuthModel.get().getCurrentUid()))
                .a(RxHelper.handleSchedulers())
                .a((h) ((h<ServiceResult, ac>) serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        return y.a("请求成功");
                    } else {
                        return y.a(new Throwable(serviceResult.getMessage()));
                    }
                })).a(bindToLifecycle())
                .d(throwable -> {
                    // This error callback always shows the fixed text, so the server message built
                    // above does not reach the view.
                    getMvpView().hasBindPhoneFail("请求错误");
                })
                .e(msg -> {
                    LogUtil.e("hasBindPhone");
                    // The success value is always the non-null "请求成功" from above, so this branch
                    // normally calls hasBindPhone.
                    if (msg != null) {
                        getMvpView().hasBindPhone();
                    } else {
                        getMvpView().hasBindPhoneFail("请求错误");
                    }
                });
    }

    public void getCashWhite() {
        // The view is told only when the flag is true; false leaves the withdrawal state
        // untouched.
        payModel.getCashWhite()
                .a(bindToLifecycle())
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .e(cashWhite -> {
                    if (cashWhite) {
                        getMvpView().setWithdrawal(cashWhite);
                    }
                });
    }

}
