/*
 * Holds the state of a form that turns one kind of bean into gold, and checks and submits the
 * exchange for the activity that binds to it. The type field picks the bean kind, and that choice
 * controls three things: which error strings are used, which wallet balance the amount is checked
 * against, and what type value is sent to the server. Wallet info is loaded when the model is
 * created and replaced after each successful exchange. confirmToExchangeGold only validates the
 * entered amount; the caller must then pass that amount to exchangeGold to make the request.
 */
package com.dratavan.cutesound.ui.exchange.gold;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import io.reactivex.Single;

public class ExchageGoldVm extends BaseViewModel {

    public ObservableInt type = new ObservableInt(4);//4是银豆，否则是黑豆
    public ObservableField<String> bean = new ObservableField<>("");
    public ObservableField<String> gold = new ObservableField<>("");
    public ObservableField<WalletInfo> walletInfo = new ObservableField<>();

    /**
     * Loads the wallet once at creation and allows a cached response, so the balance check below
     * can run as soon as possible.
     */
    @Override
    protected void onCreat() {
        super.onCreat();
        refreshWalletInfo(false);
    }

    /**
     * Accepts only 10 or more in steps of ten. For example, 30 passes, while 0, 5 and 25 fail; 0
     * fails because of the lower bound, not the modulo test.
     */
    private boolean isTenMultiple(long value) {
        if (value < 10)
            return false;
        return value % 10 == 0;
    }

    /**
     * Runs three checks in order (non-empty, multiple of ten, within balance) and fails with the
     * first matching localized message. If all pass, it emits the raw input text unchanged.
     */
    public Single<String> confirmToExchangeGold() {
        if (StringUtil.isEmpty(bean.get())) {
            return Single.error(new Throwable(BasicConfig.INSTANCE.getAppContext().getResources().getString(type.get()==4? R.string.exchange_silver_error_empty_input : R.string.exchange_black_error_empty_input)));
        }

        long num = AccountUtils.parseLong(bean.get());
        if (!isTenMultiple(num))
            return Single.error(new Throwable(BasicConfig.INSTANCE.getAppContext().getResources().getString(type.get()==4? R.string.exchange_silver_error_is_not_ten_multiple : R.string.exchange_black_error_is_not_ten_multiple)));

        // When no wallet has loaded yet, the balance check is skipped. Type 4 compares against the
        // gem count and any other type compares against the diamond count.
        if(walletInfo.get()!=null && (type.get()==4?num>walletInfo.get().getGemNum():num>walletInfo.get().getDiamondNum())) {
            return Single.error(new Throwable(BasicConfig.INSTANCE.getAppContext().getResources().getString(type.get()==4? R.string.exchange_silver_error_diamond_less : R.string.exchange_black_error_diamond_less)));
        }

        return Single.just(bean.get());
    }

    /**
     * Sends the type as its decimal string. On success it stores the returned wallet, so observers
     * see the new balances.
     */
    public Single<WalletInfo> exchangeGold(String pwd, String diamond) {
        return PayModel.get().exchangeGold(Integer.parseInt(diamond), pwd, String.valueOf(type.get())).compose(bindToLifecycle()).doOnSuccess(walletInfo -> {
            this.walletInfo.set(walletInfo);
        });
    }

    public void refreshWalletInfo(boolean needRefresh) {
        // The value is passed as the request's cache control. "no-cache" forces a fresh fetch,
        // while "max-stale" lets a stale cached wallet be used.
        String cacheControl = needRefresh ? "no-cache" : "max-stale";
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid(), cacheControl)
                .compose(bindToLifecycle())
                .compose(RxHelper.handleSchedulers())
                .subscribe(walletInfo -> {
                    // A null wallet leaves both the bound field and the shared PayModel copy as
                    // they were.
                    if (walletInfo != null) {
                        this.walletInfo.set(walletInfo);
                        PayModel.get().setCurrentWalletInfo(walletInfo);
                    }
                }, Throwable::printStackTrace);
    }

}
