/*
 * Shows the charge products in a three-column grid and loads them, along with the wallet balance,
 * through ChargePresenter. Tapping a product makes it the only selected one and asks the presenter
 * for payment options. displayChargeOptionsDialog then fetches the channels and each channel
 * button launches PaymentActivity. onActivityResult routes the returned code to one follow-up: a
 * bank-card confirm dialog whose password fragment leads to a PasswordEvent and a fast-pay start,
 * one-second polling of the UnionPay order, or certification and card-binding prompts. EventBus is
 * registered only between onResume and onPause, so wallet and password events arrive only while
 * the screen is in front.
 */
package com.dratavan.cutesound.ui.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.ui.pay.MyWalletAdapter;
import com.dratavan.cutesound.ui.pay.presenter.ChargePresenter;
import com.dratavan.cutesound.ui.pay.view.IChargeView;
import com.dratavan.cutesound.ui.setting.ModifyPwdActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.ButtonItem;
import com.dratavan.cutesound.ui.widget.password.PassWordFragment;
import com.dratavan.erban.bank_card.ConfirmPaymentDialog;
import com.dratavan.erban.bank_card.activity.AddBankCardAgreementActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.PaymentActivity;
import com.dratavan.xchat_android_core.pay.bean.BankCardBean;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;
import com.dratavan.xchat_android_core.pay.bean.ChargeListBean;
import com.dratavan.xchat_android_core.pay.bean.PasswordEvent;
import com.dratavan.xchat_android_core.pay.bean.PayListInfo;
import com.dratavan.xchat_android_core.pay.bean.PaymentResult;
import com.dratavan.xchat_android_core.pay.bean.UnionPayOrder;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.model.UnionPayModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(ChargePresenter.class)
public class ChargeActivity extends BaseMvpActivity<IChargeView, ChargePresenter> implements IChargeView {
    /**
     * Request code checked in onActivityResult. A RESULT_OK with this code opens ModifyPwdActivity
     * with the argument 3.
     */
    private final int BIND_CODE_GOLD = 200;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChargeActivity.class);
        context.startActivity(intent);
    }

    @BindString(R.string.charge)
    String activityTitle;
    @BindView(R.id.tv_gold)
    TextView mTv_gold;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    private MyWalletAdapter mChargeAdapter;
    /**
     * The product that payment uses. buildChargeList sets it to the 48 product by default and a
     * tap replaces it. It stays null until one of those happens, and the dialogs return early
     * while it is null.
     */
    private ChargeBean mSelectChargeBean;

    @SuppressLint("StringFormatMatches")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        ButterKnife.bind(this);
        initTitleBar(activityTitle);
        initViews();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume. Registering a subscriber that is already
        // registered makes EventBus throw, so each resume needs a matching unregister.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // The balance is reloaded on every resume, which includes returning from PaymentActivity.
        getMvpPresenter().loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Disposes any payment poll that is still running before the activity is torn down.
        disposeCompositeDisposable();
        super.onDestroy();
    }

    private void initViews() {
        tvAgreement.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mChargeAdapter = new MyWalletAdapter();
        mRecyclerView.setAdapter(mChargeAdapter);

        mChargeAdapter.setOnItemClickListener((adapter, view, position) -> {

            List<ChargeBean> chargeBeans = mChargeAdapter.getData();

            // Guards against a tap arriving while the adapter holds no data.
            if (CollectionUtils.isEmpty(chargeBeans)) {
                return;
            }

            mSelectChargeBean = chargeBeans.get(position);

            int size = chargeBeans.size();
            // Single selection: only the tapped index ends up true. Tapping position 2 of 6 items
            // leaves index 2 true and the other five false.
            for (int i = 0; i < size; i++) {
                chargeBeans.get(i).isSelected = position == i;
            }
            // A full rebind is needed so the previously selected cell redraws as unselected.
            mChargeAdapter.notifyDataSetChanged();
            getMvpPresenter().showChargeOptionsDialog();
        });
    }

    public void loadData() {
        // When offline, the screen shows the network error view, hides the grid and skips loading.
        // The reload callback retries later.
        if (!NetworkUtil.isNetAvailable(this)) {
            showNetworkErr();
            mRecyclerView.setVisibility(View.GONE);
            return;
        }

        showLoading();
        getMvpPresenter().getChargeList();
        // Security mode 1 on the cached user shows the teenager notice and the cover over the
        // grid. If no cached user exists, both stay hidden.
        if (UserModel.get().getCacheLoginUserInfo() != null
                && UserModel.get().getCacheLoginUserInfo().getSecurityMode() == 1) {
            findViewById(R.id.tv_teenager).setVisibility(View.VISIBLE);
            findViewById(R.id.cover).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_teenager).setVisibility(View.GONE);
            findViewById(R.id.cover).setVisibility(View.GONE);
        }
    }

    /**
     * 网络异常的byView，点击重新加载回调
     */
    @Override
    public void onReloadDate() {
        loadData();
        // loadData does not fetch user info, so a reload requests it separately.
        getMvpPresenter().loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_agreement) {
            // The agreement text opens the charge agreement page in the common web view.
            CommonWebViewActivity.start(this, UriProvider.getCharge());
        }
    }

    @Override
    public void setupUserInfo(UserInfo userInfo) {
        return;
    }

    @Override
    public void setupUserWalletBalance(WalletInfo walletInfo) {
        // Double.toString prints the balance with a decimal part, for example 12 shows as "12.0".
        mTv_gold.setText(Double.toString(walletInfo.goldNum));
    }

    @Override
    public void getUserWalletInfoFail(String error) {
        toast(error);
    }

    @Override
    public void buildChargeList(ChargeListBean chargeListBean) {
        if (chargeListBean == null) {
            return;
        }

        List<ChargeBean> chargeProdVos = chargeListBean.getChargeProdVos();
        if (chargeProdVos != null && chargeProdVos.size() > 0) {
            for (int i = 0; i < chargeProdVos.size(); i++) {
                ChargeBean chargeBean = chargeProdVos.get(i);
                // Preselects by amount. Every product whose money equals 48 is marked selected,
                // and the last such product becomes mSelectChargeBean. If no product costs 48, no
                // item is marked and mSelectChargeBean keeps its earlier value.
                chargeBean.isSelected = chargeBean.getMoney() == 48;
                if (48 == chargeBean.getMoney()) {
                    mSelectChargeBean = chargeBean;
                }
            }
            // The adapter now holds this same list, and the click handler later changes its
            // isSelected flags in place.
            mChargeAdapter.setNewData(chargeProdVos);
            mRecyclerView.setVisibility(View.VISIBLE);
            hideStatus();
        } else {
            // A null or empty product list shows the no-data state instead of the grid.
            showNoData();
        }
    }

    @Override
    public void getChargeOrOrderInfo(String message) {
        return;
    }

    @Override
    public void getChargeListFail(String error) {
        toast(error);
        // A failed list load shows the error text and then the reload view.
        showReload();
    }

    @Override
    public void displayChargeOptionsDialog() {
        // With no product chosen, no channel dialog is shown.
        if (mSelectChargeBean == null) {
            return;
        }
        // The payment channels of the wallet screen, WeChat hidden there too.
        PayModel.get().getChargechannelList().compose(bindToLifecycle()).subscribe(payListInfo -> {
            List<ButtonItem> buttonItems = new ArrayList<>();
            for (PayListInfo info : payListInfo) {
                // Keeps channels whose type is 1 to 3 inclusive. Each button reads
                // mSelectChargeBean when it is clicked, not when the dialog is built, and passes
                // the product id as a string along with the channel and type.
                if (info.getType() >= 1 && info.getType() <= 3 && !info.getName().contains("微信")) {
                    buttonItems.add(new ButtonItem(info.getName(), () -> PaymentActivity.start(this, info.getChannel(),
                            String.valueOf(mSelectChargeBean.chargeProdId), info.getType())));
                }
            }
            getDialogManager().showButtonItemsDialog(buttonItems, getString(R.string.cancel), false);
        }, throwable -> toast(throwable.getMessage()));
    }

    @Override
    public void getChargeOrOrderInfoFail(String msg) {
        toast("发起充值失败" + msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes any open dialog, such as the fast-pay progress dialog, for every result whatever
        // its request code.
        getDialogManager().dismissDialog();
        // Only results for request code 1000 that carry extras are read for a PaymentResult.
        if (requestCode == 1000 && data != null && data.getExtras() != null) {
            PaymentResult paymentResult = data.getParcelableExtra("key_pay_result");
            if (paymentResult != null) {
                // The string code is converted to an int and routed. -100 opens the card confirm
                // dialog, -101 starts polling, 10108 prompts real-name certification, 30006
                // prompts adding a bank card, and any other code shows the message and fetches the
                // wallet again.
                switch (AccountUtils.toInt(paymentResult.getCode())) {
                    case -100:
                        showPaymentConfirmDialog();
                        break;
                    case -101:
                        queryingPaymentResult();
                        break;
                    case 10108:
                        getDialogManager().showOkDialog(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification), new ConfirmDialog.OnOkListener() {
                            @Override
                            public void onOk() {
                                CommonWebViewActivity.start(ChargeActivity.this, UriProvider.getMengshengRealNamePage());
                            }
                        });
                        break;
                    case 30006:
                        getDialogManager().showOkDialog(getString(R.string.tips_need_bind_bank_card_first), new ConfirmDialog.OnOkListener() {
                            @Override
                            public void onOk() {
                                AddBankCardAgreementActivity.start(ChargeActivity.this);
                            }
                        });
                        break;
                    default:
                        toast(paymentResult.getMsg());
                        // The fetched wallet is not used here, and errors are only printed.
                        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe(walletInfo -> {
                        }, Throwable::printStackTrace);
                        break;
                }
            }
        }

        // A separate check from the 1000 branch, so it applies even when the result carries no
        // extras.
        if (requestCode == BIND_CODE_GOLD) {
            if (resultCode == Activity.RESULT_OK) {
                ModifyPwdActivity.start(this, 3);
            }
        }

    }

    private void showPaymentConfirmDialog() {
        if (mSelectChargeBean == null) {
            return;
        }
        // Shows the selected amount. Once a card is picked, it is stored in UnionPayModel and the
        // password fragment opens, and the password later comes back as a PasswordEvent handled by
        // onGetPassword.
        ConfirmPaymentDialog.newInstance(mSelectChargeBean.getMoney(), new ConfirmPaymentDialog.PaymentSelectListener() {

            @Override
            public void onSelectFinish(BankCardBean selectedBankInfo) {
                UnionPayModel.getInstance().setSelectedBankInfo(selectedBankInfo);
                PassWordFragment.newInstace().show(getSupportFragmentManager(), "PassWordFragment");
            }

        }).show(getSupportFragmentManager(), ConfirmPaymentDialog.class.getName());
    }

    /**
     * 轮询查询充值结果
     */
    private void queryingPaymentResult() {
        // Without a stored order there is nothing to poll, so only the dialog is closed.
        UnionPayOrder unionPayOrder = UnionPayModel.getInstance().getUnionPayOrder();
        if (unionPayOrder == null) {
            getDialogManager().dismissDialog();
            return;
        }
        // 每1秒进行一次请求
        Observable<ServiceResult> paymentPolling = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(5)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<Long, ObservableSource<? extends ServiceResult>>) aLong ->
                        UnionPayModel.getInstance().unionPayResult(unionPayOrder.getOrderNo()).toObservable()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<ServiceResult>) result ->
                        result.getCode() == 200 || result.getCode() == 30014
                )
                // 收到最终结果(200或30014)或5秒后结束轮询
                .timeout(5, TimeUnit.SECONDS);

        // Held in the composite so that onDestroy can stop a poll that is still running.
        compositeDisposable.add(paymentPolling
                .subscribe((Consumer<ServiceResult>) result -> {
                    getDialogManager().dismissDialog();
                    // Disposing after the first final result cancels the remaining ticks and swaps
                    // in a fresh composite.
                    disposeCompositeDisposable();
                    // isSuccess decides the toast. Both 200 and 30014 pass the filter, and a
                    // result that is not a success shows the server's message.
                    if (result != null && !result.isSuccess()) {
                        toast(result.getMessage());
                    } else if (result != null && result.isSuccess()) {
                        toast("支付成功");
                    }
                }, (Consumer<Throwable>) throwable -> {
                    // A request error ends polling and shows the error text; the 5 s timeout shows
                    // the delayed-result notice.
                    throwable.printStackTrace();
                    getDialogManager().dismissDialog();
                    if (throwable instanceof TimeoutException) {
                        toast(R.string.toast_payment_result_delayed);
                    } else {
                        toast(throwable.getMessage());
                    }
                }, () -> {
                    // Runs when all five polls finish with no final code before the timeout, and
                    // it shows the same delayed-result notice as the timeout.
                    getDialogManager().dismissDialog();
                    toast(R.string.toast_payment_result_delayed);
                })
        );
    }

    /**
     * Replaced with a new instance by disposeCompositeDisposable after each dispose.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent updateLocalWalletInfo) {
        // The balance comes from PayModel's cached wallet rather than from the event. If that
        // cache is null, the text is left unchanged.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            mTv_gold.setText(String.valueOf(walletInfo.getGoldNum()));
        }
    }

    private void disposeCompositeDisposable() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            // A disposed composite disposes whatever is added later, so the next poll needs a new one.
            compositeDisposable = new CompositeDisposable();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPassword(PasswordEvent event) {
        // The progress dialog stays up until onActivityResult, which dismisses dialogs on any
        // result, runs after fast pay starts with the entered password.
        getDialogManager().showProgressDialog(this, "请稍后...", true);
        com.dratavan.xchat_android_core.pay.PaymentActivity.startToPay(ChargeActivity.this, "fast_pay", event.getPassword());
    }

}
