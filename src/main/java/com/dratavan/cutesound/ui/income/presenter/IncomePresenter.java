/*
 * Presenter for the income screen that runs wallet, phone-binding and withdrawal-eligibility
 * requests and reports each outcome to the attached IIncomeView. Wallet and withdrawal data come
 * from payModel, a field this class does not declare, while the phone check uses a UserMvpModel of
 * its own. Wallet and withdrawal results are observed on the Android main thread. The methods are
 * independent, and none of them needs another to run first.
 */
package com.dratavan.cutesound.ui.income.presenter;

import android.annotation.SuppressLint;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.cutesound.ui.home.me.model.UserMvpModel;
import com.dratavan.cutesound.ui.income.view.IIncomeView;
import com.dratavan.cutesound.ui.pay.presenter.PayPresenter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class IncomePresenter extends PayPresenter<IIncomeView> {

    private UserMvpModel userMvpModel;

    public IncomePresenter() {
        this.userMvpModel = new UserMvpModel();
    }

    @SuppressLint("CheckResult")
    public void loadWalletInfo() {
        // Fetches wallet info through payModel. A null value goes to the view as a failure with a
        // fixed message, not as a balance.
        payModel.getMyLocalWalletInfo()
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(walletInfo -> {
                    if (walletInfo != null) {
                        getMvpView().setupUserWalletBalance(walletInfo);
                    } else {
                        getMvpView().getUserWalletInfoFail("请求错误");
                    }
                });
    }

    /**
     * Only forwards the click type. What each type means is decided by the view.
     */
    public void handleClick(int type) {
        getMvpView().handleClick(type);
    }

    @SuppressLint("CheckResult")
    public void hasBindPhone() {
        // The server result becomes either a success string or an error carrying the server's
        // message. A refused check and a network error therefore both reach doOnError, which tells
        // the view. The empty error consumer only keeps the error from going unhandled.
        userMvpModel.getUserService()
                .isBindPhone(String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.handleSchedulers())
                .flatMap((Function) ((Function<ServiceResult, SingleSource>) serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        return Single.just("请求成功");
                    } else {
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })).compose(bindToLifecycle())
                .doOnError(throwable -> {
                    getMvpView().hasBindPhoneFail("请求错误");
                })
                .subscribe(msg -> {
                    LogUtil.e("hasBindPhone");
                    if (msg != null) {
                        getMvpView().hasBindPhone();
                    } else {
                        getMvpView().hasBindPhoneFail("请求错误");
                    }
                }, throwable -> {
                });
    }

    /**
     * Only a true answer reaches the view. False and errors leave the view untouched.
     */
    public void getCashWhite() {
        payModel.getCashWhite()
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cashWhite -> {
                    if (cashWhite) {
                        getMvpView().setWithdrawal(cashWhite);
                    }
                }, throwable -> {
                });
    }

}
