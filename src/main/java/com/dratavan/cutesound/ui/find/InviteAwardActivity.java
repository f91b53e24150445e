/*
 * Shows the invite-reward page. Its layout is bound once in onCreate, and the red-packet summary
 * and share code are refetched on every resume. A scrolling marquee lists recent withdrawals from
 * the server, or a fixed list when the fetch fails or returns nothing. Clicks copy the invite
 * code, open several rule and ranking pages in a web view, open the share dialog, or start the
 * withdraw flow. That flow asks whether a phone is bound, then sends the user on to withdrawal,
 * payment-password setup or phone binding.
 */
package com.dratavan.cutesound.ui.find;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.config.HostConfig;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.WalletFragmentRedbagBinding;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.login.BinderPhoneActivity;
import com.dratavan.cutesound.ui.setting.ModifyPwdActivity;
import com.dratavan.cutesound.ui.wallet.RedPacketWithdrawActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.redPacket.RedPacketModel;
import com.dratavan.xchat_android_core.redPacket.bean.RedDrawListInfo;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteAwardActivity extends BaseActivity implements ShareDialog.OnShareDialogItemClick {

    private WalletFragmentRedbagBinding redbagBinding;
    /**
     * Set only by a withdraw tap. It makes the phone-check callbacks act only in answer to that
     * tap. onIsPhone clears it, but onIsphoneFail leaves it set.
     */
    private boolean isRequest;

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteAwardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because initTitleBar looks up the title
        // bar in this layout.
        redbagBinding = DataBindingUtil.setContentView(this, R.layout.wallet_fragment_redbag);
        initView();
        initData();
    }

    private void initView() {
        redbagBinding.setClick(this);
        initTitleBar("我的邀请奖励");
    }

    /**
     * Overrides the base title bar styling with a transparent background, white title and white
     * back arrow. It does nothing if the layout has no title_bar view.
     */
    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar == null) return;
        mTitleBar.setTitle(title);
        mTitleBar.setImmersive(false);
        mTitleBar.setTitleColor(getResources().getColor(R.color.white));
        mTitleBar.setCommonBackgroundColor(Color.TRANSPARENT);
        mTitleBar.setDivider(null);
        mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
        mTitleBar.setLeftClickListener(v -> onLeftClickListener());
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the reward summary and invite code update after coming back from
        // withdrawal or other pages. Errors are ignored, and the previous values stay shown.
        RedPacketModel.get().getRedPacketInfo()
                .compose(bindToLifecycle())
                .subscribe(redPacketInfo -> redbagBinding.setRedPacketInfo(redPacketInfo), throwable -> { });
        //获取邀请码
        UserModel.get().getShareCode()
                .compose(bindToLifecycle())
                .subscribe(shareCode -> redbagBinding.tvShareCode.setText(shareCode), throwable -> { });
    }

    @SuppressLint("CheckResult")
    private void initData() {
        // The list is fetched only once per creation. The two-argument subscriber sends any error
        // to the fallback list instead of the default error handler.
        RedPacketModel.get().getRedDrawList().compose(bindToLifecycle()).subscribe((list, throwable) -> {
            if (throwable != null) {
                showDefaultData();
            } else {
                onGetRedDrawList(list);
            }
        });
    }

    /**
     * Each entry becomes nick, fixed text, then amount. For example, two records give two marquee
     * lines in server order. A null or empty list shows the fallback instead.
     */
    public void onGetRedDrawList(List<RedDrawListInfo> list) {
        if (list == null || list.size() <= 0) {
            showDefaultData();
            return;
        }

        List<String> content = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String text = list.get(i).getNick() + "刚刚提现了" + list.get(i).getPacketNum();
            content.add(text);
        }

        redbagBinding.marqueeView.startWithList(content);
    }

    /**
     * A fixed list of 18 preset entries is shown whenever the real list is unavailable, so the
     * marquee never starts empty.
     */
    private void showDefaultData() {
        List<String> data = new ArrayList<>();
        data.add("article一分钟前提现了200");
        data.add("awr一分钟前提现了200");
        data.add("此乳胸险一分钟前提现了100");
        data.add("xiaoshihou一分钟前提现了100");
        data.add("该行人生观一分钟前提现了200");
        data.add("挖人啊一分钟前提现了200");
        data.add("xiaoSeSe一分钟前提现了400");
        data.add("一生懵逼一分钟前提现了600");
        data.add("test一分钟前提现了100");
        data.add("ai人一分钟前提现了200");
        data.add("大叔一分钟前提现了400");
        data.add("小凳子一分钟前提现了800");
        data.add("小逍遥一分钟前提现了300");
        data.add("清新一分钟前提现了100");
        data.add("天然物一分钟前提现了200");
        data.add("小明哥哥一分钟前提现了100");
        data.add("天天一分钟前提现了300");
        data.add("暗无天日一分钟前提现了400");
        redbagBinding.marqueeView.startWithList(data);
    }


    /**
     * The five page cases only set url, and that url is opened once after the switch. The copy,
     * withdraw and share cases leave url null, so nothing opens for them.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        String url = null;
        switch (v.getId()) {
            case R.id.tv_copy: { //邀请码复制
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", redbagBinding.tvShareCode.getText());
                // The toast appears only when the clipboard service is available and the copy was
                // actually made.
                if (cmb != null) {
                    cmb.setPrimaryClip(clipData);
                    ToastUtils.show("复制成功!");
                }
                break;
            }
            case R.id.img_withdraw: { //业绩提现
                isRequest = true;
                // This is bound until destroy rather than to the general lifecycle. Any successful
                // result routes to onIsPhone without looking at the emitted value, and an error
                // routes to onIsphoneFail. The empty error consumer stops the error from reaching
                // the default handler.
                AuthModel.get().isBindPhone()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnError(throwable -> onIsphoneFail())
                        .subscribe(isBindPhone -> onIsPhone(), throwable -> { });
                break;
            }
            case R.id.rly_people: { //邀请人头
                // Each page URL joins the web base, a page path and the current uid as a query
                // parameter.
                url = UriProvider.JAVA_WEB_URL + "/bibi/activity/msInvite/invitationDetail.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            }
            case R.id.rly_red_method: { //邀请攻略
                url = UriProvider.JAVA_WEB_URL + "/bibi/modules/rules/secret.html?uid=" +AuthModel.get().getCurrentUid();
                break;
            }
            case R.id.rly_red_rank: { //邀请排行
                url = UriProvider.JAVA_WEB_URL + "/bibi/activity/msInvite/invitation.html?uid="+AuthModel.get().getCurrentUid();
                break;
            }
            case R.id.rly_red_rule: { //邀请规则
                url = UriProvider.JAVA_WEB_URL + "/bibi/modules/rules/inviteRule.html?uid="+AuthModel.get().getCurrentUid();
                break;
            }
            case R.id.rly_share_bonus: { //分成比例
                url = UriProvider.JAVA_WEB_URL + "/bibi/activity/msInvite/percentage.html?uid="+AuthModel.get().getCurrentUid();
                break;
            }
            case R.id.stv_share: //分享
                share();
                break;
        }

        if (!TextUtils.isEmpty(url))
            openWebView(url);
    }

    //分享
    private void share() {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setType(ShareDialog.TYPE_SHARE_H5);
        shareDialog.setOnShareDialogItemClick(this);
        // The dialog is shown only while the window has focus. A tap that arrives without focus
        // builds the dialog but does nothing.
        if (hasWindowFocus()) {
            shareDialog.show();
        }
    }

    private void openWebView(String url) {
        if (TextUtils.isEmpty(url))
            return;

        Intent intent = new Intent(this, CommonWebViewActivity.class);
        // The target web view activity reads the address from the "url" extra.
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Clears the pending flag before navigating, so a repeated success callback cannot open a
     * second screen. Users with a payment password go to withdrawal, and the rest go to password
     * setup in forget-pay-password mode.
     */
    public void onIsPhone() {
        if (!isRequest) {
            return;
        }
        isRequest = false;
        if (UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            startActivity(new Intent(InviteAwardActivity.this, RedPacketWithdrawActivity.class));
        } else {
            ModifyPwdActivity.start(InviteAwardActivity.this, ModifyPwdActivity.FORGET_PAY_PWD);
        }
    }

    /**
     * Sends the user to phone binding. The flag stays set, so a later phone-check result still
     * acts.
     */
    public void onIsphoneFail() {
        if (!isRequest) {
            return;
        }
        startActivity(new Intent(InviteAwardActivity.this, BinderPhoneActivity.class));
    }

    @Override
    public void onSharePlatformClick(Platform platform) {
        WebJsBeanInfo.DataBean shareInfo = new WebJsBeanInfo.DataBean();

        String host = HostConfig.DEFAULT_WEB_HOST;

        // The cached init info overrides the default web host only when it is present and
        // non-empty. For example, a null cache keeps DEFAULT_WEB_HOST, and the link becomes that
        // host, the download path and shareUid equal to the current uid.
        InitInfo info = InitialModel.get().getCacheInitInfo();
        if (info != null && !TextUtils.isEmpty(info.getWebHostName())) {
            host = info.getWebHostName();
        }

        shareInfo.setShowUrl(host + "/bibi/activity/msInvite/download.html?shareUid=" + AuthModel.get().getCurrentUid());
        shareInfo.setTitle("多多语音");
        shareInfo.setDesc("多多语音,随意分享甜美“声”活！");
        shareInfo.setImgUrl("http://www.app-site.example/home/images/logo.png");

        ShareModel.get().shareH5(shareInfo, platform)
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    // The toast shows the error message on failure, or the returned string on
                    // success.
                    String msg = (throwable != null ? throwable.getMessage() : s);
                    toast(msg);
                });
    }


    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }
}
