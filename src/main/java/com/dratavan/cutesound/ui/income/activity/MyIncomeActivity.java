/*
 * Displays the user's two bean balances and sends the user on to record, rules, exchange and
 * withdrawal screens. ButterKnife binds the views in onCreate. onResume reloads the wallet and
 * writes the result through setupUserWalletBalance or the failure handler. Every button click id
 * is passed to IncomePresenter. handleClick holds the routing: exchange needs a bound phone and a
 * payment password, and withdrawal needs a phone check, real-name certification and a presenter
 * phone check, linked to the tap by the isRequest flag.
 */
package com.dratavan.cutesound.ui.income.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.ui.exchange.gold.activity.ExchangeGoldActivity;
import com.dratavan.cutesound.ui.income.presenter.IncomePresenter;
import com.dratavan.cutesound.ui.income.view.IIncomeView;
import com.dratavan.cutesound.ui.login.BinderPhoneActivity;
import com.dratavan.cutesound.ui.setting.ModifyPwdActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.withdraw.WithdrawActivity;
import com.dratavan.cutesound.utils.UserHelper;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

import io.reactivex.functions.Consumer;

@RequiresPresenter(IncomePresenter.class)
public class MyIncomeActivity extends BaseMvpActivity<IIncomeView, IncomePresenter> implements View.OnClickListener, IIncomeView {
    @BindView(R.id.tv_my_black_bean)
    TextView tvBlackBean;
    @BindView(R.id.tv_my_income_diamond_balance)
    TextView tvSilverBean;
    @BindView(R.id.btn_my_income_exchange_gold)
    TextView exchangeGoldButton;
    @BindView(R.id.ll_withdrawal)
    LinearLayout llWithdrawal;
    @BindView(R.id.btn_my_income_withdraw)
    TextView withdrawButton;
    @BindView(R.id.btn_my_exchange)
    TextView tvExchange;

    @BindString(R.string.my_income)
    String titleContent;

    /**
     * Set only when a withdraw tap has passed the local checks and is waiting for the presenter's
     * answer, so hasBindPhone callbacks that arrive without such a tap are ignored.
     */
    private boolean isRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        // Binding must run before initTitleBar and initViews, because it fills titleContent and
        // the view fields that those calls use.
        ButterKnife.bind(this);
        initTitleBar(titleContent);
        initViews();
        StatisticManager.Instance().onEvent("Page_Mine_Profit", "我的-我的收益");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the balances refresh when the user
        // returns from the exchange or withdrawal screens.
        PayModel.get().getMyRemoteWalletInfo()
                .subscribe(new Consumer<WalletInfo>() {
                    @Override
                    public void accept(WalletInfo balance) throws Exception {
                        setupUserWalletBalance(balance);
                    }
                }, throwable -> getUserWalletInfoFail(throwable.getMessage()));
    }



    private void initViews() {
        mTitleBar.setCommonBackgroundColor(Color.TRANSPARENT);
        mTitleBar.setDividerColor(Color.TRANSPARENT);
        mTitleBar.setActionTextColor(getResources().getColor(R.color.color_262626));
        // The title bar's right-hand action opens GoldBeanRecordActivity.
        mTitleBar.addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return "";
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                startActivity(new Intent(MyIncomeActivity.this, GoldBeanRecordActivity.class));
            }
        });


        // These views all share the activity as their listener, so every tap reaches onClick,
        // which tells them apart only by view id.
        exchangeGoldButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        tvExchange.setOnClickListener(this);
        findViewById(R.id.tv_selver).setOnClickListener(this);
        findViewById(R.id.tv_black).setOnClickListener(this);
        findViewById(R.id.tv_rule).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The click is not handled here; its view id goes to the presenter.
        getMvpPresenter().handleClick(v.getId());
    }

    @Override
    public void setupUserWalletBalance(WalletInfo balance) {
        // The black-bean label shows diamondNum and the other label shows gemNum. Each value is
        // cast to int before it becomes text, so only its whole-number part is displayed.
        tvBlackBean.setText((int) balance.diamondNum + "");
        tvSilverBean.setText((int) balance.gemNum + "");
    }

    @Override
    public void getUserWalletInfoFail(String error) {
        toast(error);
        // After the toast, both labels fall back to 0, so figures from an earlier load do not stay
        // on screen.
        tvBlackBean.setText("0");
        tvSilverBean.setText("0");
    }

    @Override
    public void handleClick(int viewId) {
        switch (viewId) {
            case R.id.tv_black:
                // 跳转黑豆
                startActivity(new Intent(MyIncomeActivity.this, BlackBeanRecordActivity.class));
                break;
            case R.id.tv_selver:
                // 跳转银豆
                startActivity(new Intent(MyIncomeActivity.this, SilverBeanRecordActivity.class));
                break;
            case R.id.tv_rule:
                CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL
                        + "/bibi/modules/rules/withdraw-and-exchange.html");
                break;
            // The checks run in order. A user with no bound phone is sent to phone binding, and a
            // user with no payment password is sent to the password screen in its
            // forgotten-payment-password mode. Only a user with both reaches the exchange screen,
            // opened with argument 4.
            case R.id.btn_my_income_exchange_gold:
                if (!UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    startActivity(new Intent(MyIncomeActivity.this, BinderPhoneActivity.class));
                } else {
                    if (!UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
                        ModifyPwdActivity.start(this, ModifyPwdActivity.FORGET_PAY_PWD);
                    } else {
                        StatUtil.onEvent("my_coin_exchange_click", "我的金豆_兑换金豆");
                        ExchangeGoldActivity.newInstance(this, 4);
                    }
                }
                break;
            // Same two gates as the exchange-gold button, but the exchange screen is opened with
            // argument 2 instead.
            case R.id.btn_my_exchange:
                // 我的兑换
                if (!UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    startActivity(new Intent(MyIncomeActivity.this, BinderPhoneActivity.class));
                } else {
                    if (!UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
                        ModifyPwdActivity.start(this, ModifyPwdActivity.FORGET_PAY_PWD);
                    } else {
                        StatUtil.onEvent("my_coin_exchange_click", "我的金豆_兑换金豆");
                        ExchangeGoldActivity.newInstance(this, 2);
                    }
                }
                break;
            case R.id.btn_my_income_withdraw:
                // 提现
                StatUtil.onEvent("my_gift_account_withdraw_click", "我的金豆_提现按钮");
                // When UserHelper.checkBindPhone returns true, the tap ends here and no further
                // checks run.
                if (UserHelper.checkBindPhone(this)) {
                    return;
                }
                // An uncertified user only gets a confirm dialog. Its OK button opens the
                // real-name page, and the withdrawal does not go ahead either way.
                if (!UserModel.get().getCacheLoginUserInfo().isCertified()) {
                    getDialogManager().showOkCancelDialog("你还没实名认证哦", "", "", new
                            ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onOk() {
                            CommonWebViewActivity.start(MyIncomeActivity.this, UriProvider.getMengshengRealNamePage());
                        }
                    });
                    return;
                }
                // The flag is raised before asking the presenter, so its answer can be recognised
                // as belonging to this tap.
                isRequest = true;
                getMvpPresenter().hasBindPhone();
                break;
            default:
                break;
        }
    }

    @Override
    public void setWithdrawal(boolean isWithdrawal) {
    }

    @Override
    public void hasBindPhone() {
        if (!isRequest) return;
        // The flag is cleared before acting, so a repeated callback cannot open a second screen.
        isRequest = false;
        // Re-reads the cached user. A bound phone together with a payment password opens the
        // withdrawal screen; anything else sends the user to set a payment password.
        if (UserModel.get().getCacheLoginUserInfo().isBindPhone()
                && UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            startActivity(new Intent(MyIncomeActivity.this, WithdrawActivity.class));
        } else {
            ModifyPwdActivity.start(this, ModifyPwdActivity.FORGET_PAY_PWD);
        }
    }

    @Override
    public void hasBindPhoneFail(String error) {
        // Acts only while a withdraw tap is pending, and then opens phone binding.
        if (!isRequest) return;
        startActivity(new Intent(MyIncomeActivity.this, BinderPhoneActivity.class));
    }

}
