/*
 * Shows the user's gold and red diamond counts, a grid of charge products and an optional banner,
 * and runs payment for the chosen product. onCreate fills the grid from the charge list. A tap
 * marks one product in mSelectChargeBean and opens a dialog of payment channels, each starting
 * PaymentActivity or a mini program. onActivityResult reads the result code and either asks for a
 * bank card and password, polls the order status, or prompts for verification or card binding. The
 * password and wallet updates arrive as EventBus events, received only between onResume and
 * onPause.
 */
package com.dratavan.cutesound.ui.wallet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.bills.activities.BillRecordActivity;
import com.dratavan.cutesound.common.widget.RectRoundImageView;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.ui.pay.MyWalletAdapter;
import com.dratavan.cutesound.ui.setting.ModifyPwdActivity;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.wallet.presenter.MyWalletPresenter;
import com.dratavan.cutesound.ui.wallet.view.IMyWalletView;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.ButtonItem;
import com.dratavan.cutesound.ui.widget.password.PassWordFragment;
import com.dratavan.erban.bank_card.ConfirmPaymentDialog;
import com.dratavan.erban.bank_card.activity.AddBankCardAgreementActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.PaymentActivity;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;
import com.dratavan.xchat_android_core.pay.bean.ChargeListBean;
import com.dratavan.xchat_android_core.pay.bean.PasswordEvent;
import com.dratavan.xchat_android_core.pay.bean.PayListInfo;
import com.dratavan.xchat_android_core.pay.bean.PaymentResult;
import com.dratavan.xchat_android_core.pay.bean.UnionPayOrder;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.model.UnionPayModel;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(MyWalletPresenter.class)
public class MyWalletActivity extends BaseMvpActivity<IMyWalletView, MyWalletPresenter> implements IMyWalletView {
    /**
     * Request code whose RESULT_OK reply opens ModifyPwdActivity with argument 3; no call in this
     * class starts an activity with it.
     */
    private final int BIND_CODE_GOLD = 200;

    @BindView(R.id.tv_wallet_gold_num)
    TextView tvGoldNum;
    @BindView(R.id.tv_wallet_red_diamond_num)
    TextView tvRedDiamondNum;
    @BindView(R.id.iv_banner)
    RectRoundImageView ivBanner;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    private MyWalletAdapter myWalletAdapter;

    /**
     * Page opened when the banner is tapped; it stays null until the charge list supplies a
     * non-empty skip URL, and until then a banner tap does nothing.
     */
    private String mBannerH5;

    private TitleBar mTitleBar;
    @BindString(R.string.my_wallet)
    String titleBarContent;
    @BindString(R.string.bill_title)
    String billTitle;
    /**
     * Product used by the channel dialog and the bank-card confirmation. It is set to the product
     * costing 48 on load or to the tapped item, and stays null until one of those happens, in
     * which case both return early.
     */
    private ChargeBean mSelectChargeBean;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyWalletActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);

        initTitleBar(titleBarContent);

        initViews();
        // The type 1 product list is fetched once per creation, not on resume; its result fills
        // the grid and banner.
        PayModel.get().getChargeList(1).subscribe((chargeListBean) -> {
            buildChargeList(chargeListBean);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the register in onResume, since EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Wallet updates and the entered pay password arrive as events while the screen is in front.
        EventBus.getDefault().register(this);
        // Reloading on every resume refreshes the balance after returning from PaymentActivity or
        // the bill screen.
        getMvpPresenter().loadWalletInfo();
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        if(mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setDividerColor(0);
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setLeftClickListener(v -> finish());

        }
        mTitleBar.setActionTextColor(getResources().getColor(R.color.color_262626));
        // The right-hand text action opens the bill record list.
        mTitleBar.addAction(new TitleBar.TextAction(billTitle) {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(MyWalletActivity.this, BillRecordActivity.class));
            }
        });
    }

    private void initViews() {
        tvAgreement.setOnClickListener(this);
        ivBanner.setOnClickListener(this);

        myWalletAdapter = new MyWalletAdapter();
        // Keeps a single selection: after a tap only the tapped item has isSelected true. For
        // example, tapping position 2 of six items clears indexes 0, 1, 3, 4 and 5. The grid is
        // redrawn before the channel dialog opens.
        myWalletAdapter.setOnItemClickListener((adapter, view, position) -> {
            final List<ChargeBean> datas = myWalletAdapter.getData();
            if (CollectionUtils.isEmpty(datas)) {
                return;
            }
            mSelectChargeBean = datas.get(position);
            final int size = datas.size();
            for (int i = 0; i < size; i++) {
                datas.get(i).isSelected = position == i;
            }
            myWalletAdapter.notifyDataSetChanged();
            displayChargeOptionsDialog();
        });
        // Three products per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mRecyclerView.setAdapter(myWalletAdapter);
    }

    public void buildChargeList(ChargeListBean chargeListBean) {
        if (chargeListBean == null) {
            return;
        }
        String bannerPath = chargeListBean.getBannerUrl();
        // Without a banner URL the banner keeps the visibility the layout gives it.
        if (bannerPath != null && !TextUtils.isEmpty(bannerPath)) {
            ivBanner.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(this, bannerPath, ivBanner);
        }
        String bannerH5 = chargeListBean.getSkipUrl();
        if (bannerH5 != null && !TextUtils.isEmpty(bannerH5)) {
            mBannerH5 = bannerH5;
        }
        List<ChargeBean> chargeBeanList = chargeListBean.getChargeProdVos();
        // Preselects the product whose money is exactly 48. For moneys 6, 48 and 98, only the
        // middle one is flagged and becomes mSelectChargeBean. If none costs 48, nothing is
        // flagged and any earlier selection is kept; if two cost 48, the later one wins.
        if (chargeBeanList != null && chargeBeanList.size() > 0) {
            for (int i = 0; i < chargeBeanList.size(); i++) {
                ChargeBean chargeBean = chargeBeanList.get(i);
                chargeBean.isSelected = chargeBean.getMoney() == 48;
                if (48 == chargeBean.getMoney()) {
                    mSelectChargeBean = chargeBean;
                }
            }
            myWalletAdapter.setNewData(chargeBeanList);
            mRecyclerView.setVisibility(View.VISIBLE);
            hideStatus();
        } else {
            // A missing or empty list shows the no-data state instead of the grid.
            showNoData();
        }
    }

    @Override
    public void onClick(View v) {
        // Banner and agreement clicks are passed to the presenter by view id rather than handled
        // here.
        getMvpPresenter().handleClick(v.getId());
    }

    @Override
    public void setupUserWalletBalance(WalletInfo walletInfo) {
        // %.0f prints without decimals and rounds half up, so 12.6 is shown as 13.
        tvGoldNum.setText(String.format(Locale.getDefault(),"%.0f", walletInfo.goldNum));
        tvRedDiamondNum.setText(String.format(Locale.getDefault(),"%.0f",walletInfo.redDiamond));
    }

    @Override
    public void getUserWalletInfoFail(String msg) {
        // On failure both counters read 0 rather than keeping earlier values.
        toast(msg);
        tvGoldNum.setText("0");
        tvRedDiamondNum.setText("0");
    }

    @Override
    public void handleClickByViewId(int viewId) {
        switch (viewId) {
            case R.id.iv_banner:
                if (mBannerH5 != null && !TextUtils.isEmpty(mBannerH5)) {
                    CommonWebViewActivity.start(this, mBannerH5);
                }
                break;
            case R.id.tv_agreement:
                CommonWebViewActivity.start(this, UriProvider.getCharge());
                break;
        }
    }

    @SuppressLint("CheckResult")
    public void displayChargeOptionsDialog() {
        if (mSelectChargeBean == null) {
            return;
        }
        List<ButtonItem> buttonItems = new ArrayList<>();
        // Channels are fetched on every tap, and the dialog appears only once the list arrives.
        // bindToLifecycle ties the request to the activity's lifecycle.
        PayModel.get().getChargechannelList().compose(bindToLifecycle()).subscribe(payListInfo -> {
            for (PayListInfo info : payListInfo) {
                ButtonItem button = new ButtonItem(info.getName(), () -> {
                    // Types 1 to 3 pass their own number to PaymentActivity along with the channel
                    // and the product id as a string. Any type outside 1 to 4 gives a button that
                    // does nothing.
                    if (info.getType() == 1) {
                        PaymentActivity.start(MyWalletActivity.this, info.getChannel(),
                                String.valueOf(mSelectChargeBean.chargeProdId), 1);
                    } else if (info.getType() == 2) {
                        PaymentActivity.start(MyWalletActivity.this, info.getChannel(),
                                String.valueOf(mSelectChargeBean.chargeProdId), 2);
                    } else if (info.getType() == 3) {
                        PaymentActivity.start(MyWalletActivity.this, info.getChannel(),
                                String.valueOf(mSelectChargeBean.chargeProdId), 3);
                    } else if (info.getType() == 4) {
                        // The app id comes from the cached init info, or a fixed fallback id when
                        // none is cached.
                        final InitInfo initInfo = InitialModel.get().getCacheInitInfo();
                        final String appId = initInfo != null ? initInfo.getPublicAppId()
                                : "YOUR_WECHAT_APP_ID";
                        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);

                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = InitialModel.get().getMiniAppId();
                        // The mini program gets the login ticket, the product id and the uid as
                        // query parameters of its start page.
                        req.path = "pages/index/index?ticket=" + AuthModel.get().getTicket()
                                + "&chargeProductId=" + mSelectChargeBean.chargeProdId
                                + "&uid=" + AuthModel.get().getCurrentUid();
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        // 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    }

                });
                // Channels whose name contains this marker text are left out of the dialog, even
                // though their button has been built.
                if (info.getName().contains("微信")) {
                    continue;
                }
                buttonItems.add(button);
            }
            getDialogManager().showButtonItemsDialog(buttonItems, getString(R.string.cancel), false);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any open dialog is closed first, whatever request this result answers.
        getDialogManager().dismissDialog();
        // Only request code 1000 carrying a PaymentResult extra counts as a payment reply. Its
        // code string is parsed to an int to choose the follow-up.
        if (requestCode == 1000 && data != null && data.getExtras() != null) {
            PaymentResult paymentResult = data.getParcelableExtra("key_pay_result");
            if (paymentResult == null) {
                return;
            }
            final int resultCode_ = AccountUtils.toInt(paymentResult.getCode());
            switch (resultCode_) {
                case -100:
                    // -100 goes on to bank-card choice and password entry.
                    showPaymentConfirmDialog();
                    break;
                case 10108:
                    // 10108 offers the real-name verification page.
                    getDialogManager().showOkCancelDialogWithOkText(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification), new ConfirmDialog.OnOkListener() {
                        @Override
                        public void onOk() {
                            CommonWebViewActivity.start(MyWalletActivity.this, UriProvider.getMengshengRealNamePage());
                        }
                    });
                    break;
                case -101:
                    // -101 polls the stored order for its outcome.
                    queryingPaymentResult();
                    break;
                case 30006:
                    // 30006 offers to bind a bank card first.
                    getDialogManager().showOkCancelDialog(getString(R.string.tips_need_bind_bank_card_first), new ConfirmDialog.OnOkListener() {
                        @Override
                        public void onOk() {
                            AddBankCardAgreementActivity.start(MyWalletActivity.this);
                        }
                    });
                    break;
                default:
                    // Any other code shows the server message and refreshes the wallet; the
                    // refresh result is discarded here.
                    toast(paymentResult.getMsg());
                    PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe();
                    break;
            }
        }

        if(requestCode == BIND_CODE_GOLD && resultCode == Activity.RESULT_OK){
            ModifyPwdActivity.start(this, 3);
        }
    }

    private void showPaymentConfirmDialog(){
        if (mSelectChargeBean == null) {
            return;
        }

        // The chosen bank card is stored in UnionPayModel before the password sheet opens. The
        // entered password then returns as a PasswordEvent handled by onGetPassword.
        ConfirmPaymentDialog.newInstance(mSelectChargeBean.getMoney(), bankCardBean -> {
            UnionPayModel.getInstance().setSelectedBankInfo(bankCardBean);
            PassWordFragment passwordFragment = PassWordFragment.newInstace();
            passwordFragment.show(getSupportFragmentManager(), "PassWordFragment");
        }).show(getSupportFragmentManager(), ConfirmPaymentDialog.class.getName());
    }

    private void queryingPaymentResult() {
        final UnionPayOrder unionPayOrder = UnionPayModel.getInstance().getUnionPayOrder();
        // Without a stored order there is nothing to poll.
        if (unionPayOrder == null) {
            getDialogManager().dismissDialog();
            return;
        }

        // 轮询银联支付结果
        Observable<ServiceResult> resultObservable =
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(5)
                        .subscribeOn(Schedulers.io())
                        .flatMap((Function<Long, ObservableSource<? extends ServiceResult>>) tick -> UnionPayModel.getInstance()
                                .unionPayResult(unionPayOrder.getOrderNo()).toObservable())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter((Predicate<ServiceResult>) result -> result.getCode() == 200 || result.getCode() == 30014)
                        .timeout(5, TimeUnit.SECONDS);

        // Polls the order up to five times, one second apart and starting at once, passing on only
        // codes 200 or 30014. The first such result stops polling by disposing the container. If
        // all five replies carry other codes, the stream completes and the delayed-result toast
        // shows. If no passing result arrives within five seconds of subscribing, a
        // TimeoutException gives the same toast.
        compositeDisposable.add(resultObservable.subscribe(result -> {
            getDialogManager().dismissDialog();
            disposeCompositeDisposable();

            // A result that is not isSuccess shows its own message; otherwise a fixed success text
            // is shown.
            if (result != null && !result.isSuccess()) {
                toast(result.getMessage());
            } else if (result != null && result.isSuccess()) {
                toast("支付成功");
            }
        }, throwable -> {
            throwable.printStackTrace();
            getDialogManager().dismissDialog();
            if (throwable instanceof TimeoutException) {
                toast(R.string.toast_payment_result_delayed);
            } else {
                toast(throwable.getMessage());
            }
        }, () -> {
            getDialogManager().dismissDialog();
            toast(R.string.toast_payment_result_delayed);
        }));
    }

    /**
     * 钱包更新的通知事件
     *
     * @param event 更新钱包余额的通知事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        // Reads the cached wallet from PayModel rather than from the event. It prints with
        // String.valueOf, not the %.0f format used in setupUserWalletBalance.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            tvGoldNum.setText(String.valueOf(walletInfo.getGoldNum()));
            tvRedDiamondNum.setText(String.valueOf(walletInfo.getRedDiamond()));
        }
    }

    /**
     * 注销所有订阅
     */
    private void disposeCompositeDisposable() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            // A disposed CompositeDisposable disposes anything added to it later, so a new one is
            // made for later polls.
            compositeDisposable.dispose();
            compositeDisposable = new CompositeDisposable();
        }
    }

    /**
     * Holds the polling subscription; it is replaced after a poll delivers its result and disposed
     * in onDestroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * 获取的密码成功，执行支付
     *
     * @param event 密码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPassword(PasswordEvent event) {
        // The progress dialog stays until onActivityResult dismisses it.
        getDialogManager().showProgressDialog(this, "请稍后...", true);
        // Starts the fast-pay path with the entered password; the bank card is already set in
        // UnionPayModel.
        PaymentActivity.startToPay(this, "fast_pay", event.getPassword());
    }


}
