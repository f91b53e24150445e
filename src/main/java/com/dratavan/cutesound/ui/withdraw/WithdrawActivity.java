/*
 * Lets the user exchange diamonds for a cash product that is paid to a bound Alipay account. On
 * creation it loads the user's account info and the product list from WithdrawModel. Picking a
 * product marks it as selected, and the withdraw button is enabled only when the balance covers
 * that product. Confirming opens a password dialog whose PasswordEvent, received over EventBus,
 * triggers commit; commit sends the exchange request and updates the shown balance. withdrawInfos
 * and checkedPosition are the state shared by isWithdraw, the click handlers and the network
 * callbacks.
 */
package com.dratavan.cutesound.ui.withdraw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.ui.wallet.adapter.WithdrawJewelAdapter;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.password.PassWordFragment;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.pay.bean.PasswordEvent;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.dratavan.xchat_android_core.withdraw.bean.RefreshInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现界面
 *
 */

public class WithdrawActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RelativeLayout binder;
    private RelativeLayout binderSucceed;
    private TextView alipayAccount;
    private TextView alipayName;
    private RecyclerView mRecyclerView;
    private WithdrawJewelAdapter mJewelAdapter;
    /**
     * Starts as an empty object so that isWithdraw and the Alipay check can read it before the
     * account info arrives; onGetWithdrawUserInfo replaces it with the loaded info.
     */
    private WithdrawInfo withdrawInfos = new WithdrawInfo();
    /**
     * Holds the product item the user last tapped, not an index; it stays null until the first
     * item click.
     */
    public WithdrwaListInfo checkedPosition;
    private TextView diamondNumWithdraw;
    private SuperTextView btnWithdraw;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initTitleBar(getString(R.string.withdraw));
        initView();
        setListener();
        initData();
        // Registered after the views and adapter are set up, so the PasswordEvent and RefreshInfo
        // handlers can use them; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mJewelAdapter = new WithdrawJewelAdapter();
        mJewelAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<WithdrwaListInfo> broadDatas = mJewelAdapter.getData();
            if (CollectionUtils.isEmpty(broadDatas)) {
                return;
            }

            int size = broadDatas.size();

            // Keeps a single selection, so only the tapped row stays selected; for example,
            // tapping position 2 in a list of 4 sets the flags to false, false, true, false.
            for (int i = 0; i < size; i++) {
                broadDatas.get(i).isSelected = position == i;
            }
            mJewelAdapter.notifyDataSetChanged();

            checkedPosition = broadDatas.get(position);
            // Re-evaluates the button's enabled state against the newly chosen product.
            isWithdraw();
                // The click action is installed on each item tap, so the button has no click
                // action until a product has been chosen.
                btnWithdraw.setOnClickListener((v) -> {
                    if (!isWithdraw()) {
                        return;
                    }
                    // The literal string "null" is treated like an empty account, the same test
                    // that onGetWithdrawUserInfo uses to show the bind row.
                    if (withdrawInfos == null || TextUtils.isEmpty(withdrawInfos.alipayAccount) || withdrawInfos.alipayAccount.equals("null")) {
                        toast("请先绑定支付宝帐号");
                        return;
                    }
                    getDialogManager().showOkCancelDialog("您将要兑换" + checkedPosition.getCashProdName(), true, new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                            getDialogManager().dismissDialog();
                        }

                        @Override
                        public void onOk() {
                            getDialogManager().dismissDialog();
                            if (checkedPosition != null) {
                                // The entered password comes back as a PasswordEvent, which
                                // onGetPassword passes to commit.
                                PassWordFragment.newInstace(0L).show(getSupportFragmentManager(), "PassWordFragment");
                            } else {
                                toast("兑换失败");
                            }
                        }
                    });

                });

        });
        mRecyclerView.setAdapter(mJewelAdapter);
        loadAlipayInfo();
        //加载提现列表数据
        loadRecyclerViewData();
    }

    @SuppressLint("CheckResult")
    public void commit(String psw) {
        WithdrawModel.get().requestExchange(AuthModel.get().getCurrentUid(),checkedPosition.cashProdId,DESAndBase64(psw))
                .compose(bindToLifecycle())
                .subscribe((info, throwable) -> {
                    if (throwable == null) {
                        onRequestExchange(info);
                    } else {
                        if (throwable instanceof NotRealNameYetException) {
                            NotRealNameYetException notRealNameException = (NotRealNameYetException) throwable;
                            getDialogManager().showOkDialog(getString(R.string.tips_need_to_certification),
                                    getString(R.string.go_to_certification), new ConfirmDialog.OnOkListener() {
                                        @Override
                                        public void onOk() {
                                            CommonWebViewActivity.start(WithdrawActivity.this, UriProvider.getMengshengRealNamePage());
                                        }
                                    });
                        } else {
                            throwable.printStackTrace();
                            toast(throwable.getMessage());
                        }
                    }
                });
    }

    private void loadAlipayInfo() {
        // Fetches account info for the current user; refreshEvent runs this again whenever a
        // RefreshInfo arrives.
        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe((withdrawInfo, throwable) -> {
                    if (throwable == null) {
                        onGetWithdrawUserInfo(withdrawInfo);

                    } else {
                        toast(throwable.getMessage());
                    }
                });
    }

    public void onGetWithdrawUserInfo(WithdrawInfo withdrawInfo) {
        // A null result leaves the previous withdrawInfos and views as they were.
        if (withdrawInfo != null) {
            this.withdrawInfos = withdrawInfo;
            // An empty account or the string "null" shows the bind row; otherwise the bound
            // account and name are shown instead.
            if (TextUtils.isEmpty(this.withdrawInfos.alipayAccount) || this.withdrawInfos.alipayAccount.equals("null")) {
                binder.setVisibility(View.VISIBLE);
                binderSucceed.setVisibility(View.GONE);

            } else {
                binder.setVisibility(View.GONE);
                binderSucceed.setVisibility(View.VISIBLE);
                alipayAccount.setText(withdrawInfo.alipayAccount);
                alipayName.setText(withdrawInfo.alipayAccountName);
            }

            // Runs after withdrawInfos is replaced, so the button reflects the fresh balance and
            // phone-binding flag.
            isWithdraw();

            diamondNumWithdraw.setText(String.valueOf(withdrawInfo.diamondNum));
        }
    }

    private void loadRecyclerViewData() {
        WithdrawModel.get().getWithdrawList()
                .compose(bindToLifecycle())
                .subscribe((withdrwaListInfos, throwable) -> {
                    if (throwable == null) {
                        onGetWithdrawList(withdrwaListInfos);

                    } else {
                        toast("获取提现列表失败");
                    }
                });
    }

    public void onGetWithdrawList(List<WithdrwaListInfo> withdrwaListInfos) {
        // A null or empty list leaves the adapter's current data unchanged.
        if (withdrwaListInfos != null && withdrwaListInfos.size() > 0) {
            mJewelAdapter.setNewData(withdrwaListInfos);

        }
    }

    private void setListener() {
        // Both rows open BinderAlipayActivity with the current withdrawInfos under the key
        // "withdrawInfo", whether the user is binding for the first time or changing the account.
        binder.setOnClickListener((v) -> {
            Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("withdrawInfo", withdrawInfos);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        binderSucceed.setOnClickListener((v) -> {
            Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("withdrawInfo", withdrawInfos);
            intent.putExtras(bundle);
            startActivity(intent);
        });

    }

    /**
     * Returns true only when the phone-binding flag is false, a product is selected and the
     * balance covers that product's diamond price, and in that case it enables the button. For
     * example, a balance of 500 against a 300 item enables it and returns true, while against an
     * 800 item it disables it and returns false. If the flag is true or nothing is selected, it
     * returns false and leaves the enabled state untouched.
     */
    private boolean isWithdraw(){
        if(!withdrawInfos.isNotBoundPhone && checkedPosition != null) {
            if(withdrawInfos.diamondNum >= checkedPosition.diamondNum) {
                btnWithdraw.setEnabled(true);
                return true;
            }else {
                btnWithdraw.setEnabled(false);
            }
        }
        return false;
    }

    public void onRequestExchange(ExchangerInfo cashChargeInfo) {
        if (cashChargeInfo != null) {
            // Stores the balance from the response in withdrawInfos, so the next isWithdraw call
            // checks against the reduced amount.
            withdrawInfos.diamondNum = cashChargeInfo.diamondNum;
            diamondNumWithdraw.setText(String.valueOf(cashChargeInfo.diamondNum));
            toast("提现成功");
            isWithdraw();
        }
    }

    private void initView() {
        diamondNumWithdraw = (TextView) findViewById(R.id.tv_diamondNums);
        binder = (RelativeLayout) findViewById(R.id.rly_binder);
        binderSucceed = (RelativeLayout) findViewById(R.id.rly_binder_succeed);
        alipayAccount = (TextView) findViewById(R.id.tv_user_zhifubao);
        alipayName = (TextView) findViewById(R.id.tv_user_zhifubao_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btnWithdraw = (SuperTextView) findViewById(R.id.btn_withdraw);
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setLeftClickListener((v) -> {
                finish();
            });
        }
        // The right-hand text action opens the withdrawal rules page.
        mTitleBar.addAction(new TitleBar.TextAction("提现规则") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(getApplicationContext(), WithdrawRuleActivity.class));
            }
        });
    }

    /** The pay password entered in PassWordFragment confirms the withdrawal. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPassword(PasswordEvent event) {
        commit(event.getPassword());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo refreshInfo) {
        // Reloads account info so a changed binding or balance shows without reopening the screen.
        loadAlipayInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
