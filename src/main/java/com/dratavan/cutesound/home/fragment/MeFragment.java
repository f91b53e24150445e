/*
 * Shows the signed-in user's own page. Each onResume requests the page data for the current uid
 * and ticket, and bindMinePage pushes it into the binding, the name-plate image, the wallet
 * counts, the banners and the gender icon. The last accepted result is kept in minePageInfo for
 * later clicks. onClick routes each row of the page to its screen or web page. Opening the user's
 * room runs a chain: checkCertificationAndOpenRoom may first show a certification dialog, then
 * requestRoomInfo asks the server for the room, and either enters it through openAvRoom or creates
 * one through openNewRoom.
 */
package com.dratavan.cutesound.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseBindingFragment;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.databinding.MinePageBinding;
import com.dratavan.cutesound.decoration.view.MyDecorationActivity;
import com.dratavan.cutesound.home.activity.AttentionHomeActivity;
import com.dratavan.cutesound.home.weight.BannerImageHolder;
import com.dratavan.cutesound.ui.im.RouterHandler;
import com.dratavan.cutesound.ui.income.activity.MyIncomeActivity;
import com.dratavan.cutesound.ui.relation.AttentionListActivity;
import com.dratavan.cutesound.ui.relation.FansListActivity;
import com.dratavan.cutesound.ui.user.AboutActivity;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.user.PersonalGiftActivity;
import com.dratavan.cutesound.user.PersonalMedalActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.home.BannerBean;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.MinePageInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.mellador.bibi.redpachet.activity.RedRecordActivity;
import com.mellador.siyu.circle.activity.MeCircleActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * <p> 我的页面 </p>
 *
 */
@LayoutId(R.layout.fragment_me)
public class MeFragment extends BaseBindingFragment<MinePageBinding> {

    /**
     * Last page data that bindMinePage accepted. It stays null until the first non-null result
     * arrives, and the dynamics row does nothing while it is null.
     */
    private MinePageInfo minePageInfo;

    @Override
    public void initiate() {
        // The fragment itself is the listener the layout binds to its rows, so every bound click
        // ends in onClick.
        mBinding.setClickListener(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so counts changed on other screens show when the user comes
        // back.
        loadMinePage();
        // Looping is paired with onPause, which stops it, so the carousel only turns while the
        // page is in the foreground.
        mBinding.bannerView.startLoop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.bannerView.stopLoop();
    }

    @SuppressLint("CheckResult")
    public void loadMinePage() {
        // bindToLifecycle ties the request to the fragment's lifecycle so a late result is not
        // bound. Only a success handler is given, so a failed request leaves the page as it was.
        UserModel.get().getMinePage(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket()).compose(bindToLifecycle())
                .subscribe(minePageInfo -> bindMinePage(minePageInfo));
    }

    private void bindMinePage(MinePageInfo pageInfo) {
        // A null page is ignored, leaving the previous binding and minePageInfo untouched.
        if (pageInfo == null) {
            return;
        }
        minePageInfo = pageInfo;
        mBinding.setPageInfo(pageInfo);
        // With no name plate the icon is hidden, so a plate from an earlier load does not linger.
        if (pageInfo.getUserNamePlate() != null) { //昵称背景
            mBinding.namePlateIcon.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(mContext,pageInfo.getUserNamePlate().getPic(),mBinding.namePlateIcon);
        } else
            mBinding.namePlateIcon.setVisibility(View.GONE);
        mBinding.userDynamicsView.setText(String.valueOf(pageInfo.getMomentCount()));  // 动态的数量

        WalletInfo userPurse = pageInfo.getUserPurse();
        if (null != userPurse) {
            // Both counts follow the same rule. From 10000 up, the value is divided by 10000,
            // formatted with four decimals and cut by three characters, which keeps one decimal
            // without rounding it: 123456 becomes 12.3456, then "12.3w", and 10000 becomes "1.0w".
            // Below 10000 the value is printed with no decimals. Any exception while formatting is
            // swallowed, leaving the earlier text.
            try {
                if (userPurse.goldNum >= 10000) {
                    DecimalFormat decimalFormat = new DecimalFormat("#0.0000");
                    String money = "" + decimalFormat.format(userPurse.goldNum / 10000d);
                    mBinding.jindouView.setText(money.substring(0, money.length() - 3) + "w");
                } else {
                    mBinding.jindouView.setText(String.format(Locale.getDefault(), "%.0f", userPurse.goldNum));
                }

                //红钻数量
                if (userPurse.getRedDiamondNum() >= 10000) {
                    DecimalFormat decimalFormat = new DecimalFormat("#0.0000");
                    String money = "" + decimalFormat.format(userPurse.getRedDiamondNum() / 10000d);
                    mBinding.diamondCountView.setText(money.substring(0, money.length() - 3) + "w");
                } else {
                    mBinding.diamondCountView.setText(String.format(Locale.getDefault(), "%.0f", userPurse.getRedDiamondNum()));
                }
            } catch (Exception ignored) {
            }
        }
        List<BannerBean> banners = pageInfo.getBanners();
        if (!CollectionUtils.isEmpty(banners)) {
            setupBanners(pageInfo.getBanners());
        } else {
            // With no banners the carousel is hidden, and setupBanners makes it visible again when
            // banners return.
            mBinding.bannerView.setVisibility(View.GONE);
        }

        // Only gender 1 gets the male icon; any other value, 0 included, shows the female icon.
        if(pageInfo.getGender()==1){
            mBinding.sexIcon.setImageResource(R.drawable.ic_male);
        }else{
            mBinding.sexIcon.setImageResource(R.drawable.ic_female);
        }

    }

    private void setupBanners(List<BannerBean> list) {
        mBinding.bannerView.setVisibility(View.VISIBLE);
        // Sizes are dip values converted to pixels. The click handler indexes the same list the
        // carousel was built from, and converts that banner's skip type text to an int before
        // routing.
        mBinding.bannerView.setRoundCorner(8)
                .setPageMargin(ScreenUtil.dip2px(8))
                .setRevealWidth(ScreenUtil.dip2px(8))
                .setIndicatorMargin(ScreenUtil.dip2px(11))
                .setOnPageClickListener(position -> {
                    RouterHandler.bannerSkip(getActivity(), AccountUtils.toInt(list.get(position).getSkipType()), list.get(position).getSkipUri());
                })
                .setHolderCreator(BannerImageHolder::new)
                .create(list);
    }



    @Override
    public void onClick(View view) {
        // Both avatar views lead to the same user page. The web entries below append the current
        // uid to their URL as a query value.
        switch (view.getId()) {
            case R.id.iv_avatar_head_wear:
            case R.id.iv_user_head:
                UserProfileNavigator.openUserPage(getActivity(), AuthModel.get().getCurrentUid());
                break;
            case R.id.cl_user_info:
                UserProfileNavigator.openUserInfoPage(getActivity(), AuthModel.get().getCurrentUid());
                break;
            case R.id.me_item_wallet:
                UserProfileNavigator.openWallet(getActivity());
                break;
            case R.id.me_item_room:
                checkCertificationAndOpenRoom();
                // The statistics event is sent right after the room flow starts, whether or not a
                // room is then opened.
                StatisticManager.Instance().onEvent("Page_Mine_MyRoom", "我的-我的房间");
                break;
            case R.id.me_item_watch_room:
                AttentionHomeActivity.start(getActivity());
                break;
            case R.id.me_item_invite:
                CommonWebViewActivity.start(getActivity(), UriProvider.JAVA_WEB_URL + "/bibi/activity/invitation/load-invitation.html?uid=" + AuthModel.get().getCurrentUid());
                StatisticManager.Instance().onEvent("Page_Mine_InvitFriends", "我的-邀请好友");
                break;
            case R.id.me_item_invite_write:
                CommonWebViewActivity.start(getActivity(), UriProvider.JAVA_WEB_URL + "/bibi/modules/gift/input.html?uid=" + AuthModel.get().getCurrentUid());
                StatisticManager.Instance().onEvent("Page_Mine_Cdkey", "我的-填写礼包码");
                break;
            case R.id.me_item_setting:
                UserProfileNavigator.openSettings(getActivity());
                break;
            case R.id.me_item_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.me_item_level:
                CommonWebViewActivity.start(getActivity(), UriProvider.getLevelUrl() + "uid=" + AuthModel.get().getCurrentUid());
                StatisticManager.Instance().onEvent("Page_Mine_Level", "我的-我的等级");
                break;
            case R.id.me_item_income:
                startActivity(new Intent(getActivity(), MyIncomeActivity.class));
                break;
            case R.id.ll_user_attentions:
                startActivity(new Intent(getActivity(), AttentionListActivity.class));
                break;
            case R.id.ll_user_fans:
                startActivity(new Intent(getActivity(), FansListActivity.class));
                break;
            case R.id.ll_user_dynamics:
                // The circle page needs the uid from the loaded page, so a tap before the first
                // load does nothing.
                if (minePageInfo != null) {
                    MeCircleActivity.start(mContext,String.valueOf(minePageInfo.getUid()),true);
                }
                break;
            case R.id.ll_user_present:
                PersonalGiftActivity.start(getActivity());
                break;
            case R.id.me_item_red_packet:
                RedRecordActivity.start(getActivity());
                break;
            case R.id.ll_user_task:  //任务
                CommonWebViewActivity.start(getActivity(), UriProvider.JAVA_WEB_URL + "/bibi/modules/award/task.html?uid=" + AuthModel.get().getCurrentUid());
                break;
            case R.id.ll_user_crown:  //皇冠
                PersonalMedalActivity.start(getActivity(),AuthModel.get().getCurrentUid(),AuthModel.get().getCurrentUid());
                break;
            case R.id.ll_user_dress:  //装扮
                MyDecorationActivity.start(getActivity(),0);
                break;
            default:
                break;
        }
    }


    /**
     * Certification is checked only for a cached login user who is not certified; with no cached
     * user, or a certified one, the room request starts at once. For type 1 the dialog's only
     * action opens the real-name page, so no room is opened. For type 2 the user may cancel and
     * still continue to the room. Any other type continues without a dialog.
     */
    private void checkCertificationAndOpenRoom() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && !userInfo.isCertified()) {
            int certificationType = CertificationModel.get().getCertificationType();
            switch (certificationType) {
                case 1:
                    getDialogManager().showOkDialog(buildCertificationTip(), getString(R.string.go_to_certification), () -> CommonWebViewActivity.start(getContext(), UriProvider.getMengshengRealNamePage()));
                    break;
                case 2:
                    getDialogManager().showOkCancelDialog(buildCertificationTip(), getString(R.string.go_to_certification), new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                            // The progress dialog shown here is closed by requestRoomInfo in both
                            // its success and failure callbacks.
                            showWaitingTip("请稍后...");
                            requestRoomInfo();
                        }

                        @Override
                        public void onOk() {
                            CommonWebViewActivity.start(getContext(), UriProvider.getMengshengRealNamePage());
                        }
                    });
                    break;
                default:
                    showWaitingTip("请稍后...");
                    requestRoomInfo();
                    break;
            }
        } else {
            showWaitingTip("请稍后...");
            requestRoomInfo();
        }
    }

    public void showWaitingTip(String msg) {
        getDialogManager().showProgressDialog(getActivity(), msg);
    }

    @NonNull
    private SpannableStringBuilder buildCertificationTip() {
        String certificationStr = getString(R.string.tips_need_to_certification);
        SpannableStringBuilder ssb = new SpannableStringBuilder(certificationStr);
        // Colors the last four characters of the tip with the app color. The tip text must be at
        // least four characters long, or the span start is negative.
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.appColor)), certificationStr.length() - 4, certificationStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 申请房间信息
     */
    public void requestRoomInfo() {
        // The room is looked up by the current uid as text. A valid room is entered by its uid,
        // and a null or invalid room leads to creating one. On failure the progress dialog is
        // closed and the server's message is toasted.
        AvRoomModel.get().requestRoomInfoFromService(String.valueOf(AuthModel.get().getCurrentUid()), new ResultCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                getDialogManager().dismissDialog();
                if (roomInfo != null) {
                    if (roomInfo.isValid())
                        openAvRoom(roomInfo.getUid());
                    else openNewRoom();
                } else {
                    openNewRoom();
                }
            }

            @Override
            public void onFail(int code, String error) {
                getDialogManager().dismissDialog();
                ToastUtils.show(error);
            }
        });
    }

    private void openNewRoom() {
        // Creates a room for the current uid with the fixed arguments as given. The request is
        // bound to the lifecycle, and onSubscribe keeps nothing.
        AvRoomModel.get().openRoom(AuthModel.get().getCurrentUid(), 3, "", "", "", "").compose(bindToLifecycle())
                .subscribe(new SingleObserver<RoomResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(RoomResult result) {
                        // A success that carries data enters the new room. A failed result toasts
                        // its error unless its code is 1500, which stays silent. A null result, or
                        // a success without data, shows a generic error toast.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            openAvRoom(result.getData().getUid());
                        } else if (result != null && !result.isSuccess()) {
                            if (result.getCode() != 1500) {
                                ToastUtils.show(result.getError());
                            }
                        } else {
                            ToastUtils.show("未知错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors are only reported by their message; no retry
                        // is made.
                        ToastUtils.show(e.getMessage());
                    }

                });
    }

    /**
     * Both existing and newly created rooms are entered through here, by the room's uid.
     */
    public void openAvRoom(long roomUid) {
        AVRoomActivity.start(getActivity(), roomUid);
    }

    @Override
    public int getRootLayoutId() {
        // Returns the same layout as the @LayoutId annotation on the class.
        return R.layout.fragment_me;
    }

}
