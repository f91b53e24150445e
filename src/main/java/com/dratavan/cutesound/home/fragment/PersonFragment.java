/*
 * Builds the personal home tab from three parts: a horizontal strip led by the logged-in user and
 * followed by the users they follow, a banner carousel, and a three-tab pager of recommend,
 * dynamic and kaihei child fragments. onResume and swipe-to-refresh both go through onRefresh.
 * onRefresh reloads the strip and banner from PersonalViewModel, then reloads only the child tab
 * currently shown. Tapping the user's own entry runs a certification check and asks for room info
 * through roomCallback, falling back to loadMyRoom when no valid room comes back. The kaihei child
 * keeps a reference back to this fragment and switches pull-to-refresh through setRefreshEnabled.
 */
package com.dratavan.cutesound.home.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.databinding.PersonHomeBinding;
import com.dratavan.cutesound.home.adapter.PersonFollowingListAdapter;
import com.dratavan.cutesound.home.adapter.StringTabNavigatorAdapter;
import com.dratavan.cutesound.home.viewmodel.PersonalViewModel;
import com.dratavan.cutesound.home.weight.BannerImageHolder;
import com.dratavan.cutesound.ui.im.RouterHandler;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.home.BannerBean;
import com.dratavan.xchat_android_core.home.PersonalViewBean;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>  我的页面 </p>
 *
 */
@LayoutId(R.layout.fragment_person)
public class PersonFragment extends BaseVmFragment implements SwipeRefreshLayout.OnRefreshListener, StringTabNavigatorAdapter.StringTabClickListener {

    /**
     * Cast from getBinding in initiate and used by every view call afterwards; it is null before
     * initiate runs.
     */
    private PersonHomeBinding binding;
    private PersonFollowingListAdapter followingAdapter;
    //动态
    private PersonActyFragment dynamicFragment;
    /**
     * The children are created once in setupTabs and kept so that onRefresh and onPause can call
     * them directly.
     */
    private RecommendFragment recommendFragment;
    //开黑
    private PersonKaiheiFragment kaiheiFragment;

    @Override
    protected BaseViewModel creatModel() {
        return createViewModel();
    }

    /**
     * creatModel delegates here, so getViewModel returns a PersonalViewModel; the casts further
     * down rely on this.
     */
    protected PersonalViewModel createViewModel() {
        return new PersonalViewModel();
    }

    @Override
    public void initiate() {
        binding = (PersonHomeBinding) getBinding();

        // The adapter and swipe listener must exist before onResume, which refreshes at once and
        // fills the strip.
        setupFollowingList();
        setupTabs();
        StatisticManager.Instance().onEvent("Page_Home_Person", "首页-个人");
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新
        onRefresh();
        // Every return to the page reloads everything through onRefresh above. The banner only
        // scrolls by itself while the page is resumed.
        binding.bannerViewPager.startLoop();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.bannerViewPager.stopLoop();
        // Stops the in-flight and timed loads of the two children that offer cancelLoading; the
        // recommend tab is not stopped here.
        if (dynamicFragment != null) dynamicFragment.cancelLoading();
        if (kaiheiFragment != null) kaiheiFragment.cancelLoading();
    }

    /**
     * Fetches the data for the strip and the banner, and both callbacks stop the swipe spinner. On
     * failure the banner is hidden, but the strip keeps whatever it showed before.
     */
    @SuppressLint("CheckResult")
    private void loadPersonInfo() {
        ((PersonalViewModel) getViewModel()).fetchPersonalView().subscribe(new Consumer() {
            @Override
            public void accept(Object personalViewBean) throws Exception {
                handleBean((PersonalViewBean) personalViewBean);
            }

            public void handleBean(PersonalViewBean personalViewBean) throws Exception {
                binding.swipeRefreshLayout.setRefreshing(false);
                // The followed list may be null; updateFollowingList still puts the logged-in user
                // first.
                updateFollowingList(personalViewBean.getFocus());
                // The banner is rebuilt from the new list on every successful refresh, and hidden
                // when the list is null or empty.
                if (personalViewBean.getBanner() != null && personalViewBean.getBanner().size() > 0) {
                    binding.bannerViewPager.setVisibility(View.VISIBLE);
                    setupBanner(personalViewBean.getBanner());
                } else {
                    binding.bannerViewPager.setVisibility(View.GONE);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                handleError((Throwable) throwable);
            }

            public void handleError(Throwable throwable) throws Exception {
                binding.swipeRefreshLayout.setRefreshing(false);
                binding.bannerViewPager.setVisibility(View.GONE);
            }
        });
    }

    private void setupFollowingList() {
        // The horizontal orientation lays the users out as one scrolling row.
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(llm);
        followingAdapter = new PersonFollowingListAdapter(R.layout.item_person_following_rv, 56);
        binding.recyclerView.setAdapter(followingAdapter);
        followingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the logged-in user when prepended in updateFollowingList, so tapping
                // it opens that user's own room.
                if (position == 0 && ((UserInfo) adapter.getData().get(0)).getUid() == AuthModel.get().getCurrentUid()) {
                    // Tapping the user's own entry goes through the certification check before any
                    // room opens.
                    checkCertificationAndOpenRoom();
                    StatisticManager.Instance().onEvent("Btn_Home_Person_Room", "首页-个人-我的房间");
                } else {
                    // For any other entry, a user whose room id is above 0 opens that room by the
                    // room's uid, and anyone else opens their profile page.
                    UserInfo userInfo = (UserInfo) adapter.getData().get(position);
                    if (userInfo != null && userInfo.getUserInRoom() != null && userInfo.getUserInRoom().getRoomId() > 0) {
                        AVRoomActivity.start(mContext, userInfo.getUserInRoom().getUid());
                    } else if (userInfo != null) {
                        UserProfileNavigator.openUserInfoPage(getActivity(), userInfo.getUid());
                    }
                }
            }
        });
        // The fragment itself is the refresh listener, so a swipe calls onRefresh.
        binding.swipeRefreshLayout.setOnRefreshListener(this);
    }

    @SuppressLint("CheckResult")
    private void updateFollowingList(@Nullable List<UserInfo> infos) {
        // A new list is built each time, so the strip is replaced rather than appended to.
        List<UserInfo> userInfoList = new ArrayList<>();
        //加入本人
        UserInfo selfInfo = UserModel.get().getCacheLoginUserInfo();
        // The user goes first, which is what the click handler's position-0 check expects.
        if (selfInfo != null) userInfoList.add(0, selfInfo);
        //加入关注列表
        if (infos != null) userInfoList.addAll(infos);
        // When there is neither a cached login user nor any followed user, the row is hidden and
        // the adapter keeps its old data.
        if (userInfoList.size() > 0) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            followingAdapter.setNewData(userInfoList);
        } else {
            binding.recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupBanner(List<BannerBean> bannerBeans) {
        // A page click converts that banner's skip type to an int with AccountUtils.toInt and
        // hands it, with the skip URI, to RouterHandler.bannerSkip. The index is the position of
        // the clicked page.
        binding.bannerViewPager
                .setRoundCorner(4)
                .setPageMargin(ScreenUtil.dip2px(8))
                .setRevealWidth(ScreenUtil.dip2px(8))
                .setIndicatorMargin(ScreenUtil.dip2px(11))
                .setOnPageClickListener((i) ->
                        RouterHandler.bannerSkip(getActivity(),
                                AccountUtils.toInt(bannerBeans.get(i).getSkipType()),
                                bannerBeans.get(i).getSkipUri()))
                .setHolderCreator(BannerImageHolder::new).create(bannerBeans);
    }

    private void setupTabs() {
        // Titles and fragments share one index order: 0 is recommend, 1 is dynamic, 2 is kaihei.
        // onRefresh switches on the same indices, so reordering one list means changing all three
        // places.
        List<String> alTitles = new ArrayList<>();
        final List<Fragment> alFragments = new ArrayList<>();
        alTitles.add("推荐");
        alTitles.add("动态");
        alTitles.add("开黑");
        dynamicFragment = new PersonActyFragment();
        recommendFragment = new RecommendFragment();
        kaiheiFragment = new PersonKaiheiFragment();
        // The children receive this fragment so they can report back; the kaihei child calls
        // setRefreshEnabled while its list scrolls.
        dynamicFragment.setScrollListener(this);
        kaiheiFragment.setPersonFragment(this);
        recommendFragment.setScrollListener(this);
        alFragments.add(recommendFragment);
        alFragments.add(dynamicFragment);
        alFragments.add(kaiheiFragment);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        StringTabNavigatorAdapter adapter = new StringTabNavigatorAdapter(getContext(), alTitles);
        adapter.setTabClickListener(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setTitleAlignBottom(true);
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(10));
        commonNavigator.setRightPadding(ScreenUtil.dip2px(10));
        commonNavigator.setAdapter(adapter);
        binding.magicIndicator.setNavigator(commonNavigator);

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return alFragments.get(position);
            }

            @Override
            public int getCount() {
                return alFragments.size();
            }
        };

        binding.viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all three children created, so their views exist
        // whenever onRefresh calls into them.
        binding.viewPager.setOffscreenPageLimit(alFragments.size());
        // Starts on the recommend tab, index 0, which is the tab onRefresh reloads first.
        binding.viewPager.setCurrentItem(0);

        // 如果你不想联动, 就不需要调用 ViewPagerHelper.bind( , ) 方法
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    // 检验实名认证并打开房间
    private void checkCertificationAndOpenRoom() {
        // If the login info is unknown or the user is certified, the flow goes straight to the
        // room request. showToast raises a progress dialog here, and roomCallback dismisses it.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null || userInfo.isCertified()) {
            showToast("请稍后...");
            ((PersonalViewModel) getViewModel()).requestRoomInfo(roomCallback);
        } else {
            // For an uncertified user the certification type decides what happens. Type 1 shows an
            // OK-only dialog that opens the real-name page and opens no room. Type 2 lets Cancel
            // continue to the room and OK go to certification. Any other value continues as if the
            // user were certified.
            switch (CertificationModel.get().getCertificationType()) {
                case 1:
                    getDialogManager().showOkDialog(buildCertificationTip(), getString(R.string.go_to_certification), new ConfirmDialog.OnOkListener() {
                        @Override
                        public void onOk() {
                            CommonWebViewActivity.start(getContext(), UriProvider.getMengshengRealNamePage());
                        }
                    });
                    break;
                case 2:
                    getDialogManager().showOkCancelDialog(buildCertificationTip(), getString(R.string.go_to_certification), new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                            showToast("请稍后...");
                            ((PersonalViewModel) getViewModel()).requestRoomInfo(roomCallback);
                        }

                        @Override
                        public void onOk() {
                            CommonWebViewActivity.start(getContext(), UriProvider.getMengshengRealNamePage());
                        }
                    });
                    break;
                default:
                    showToast("请稍后...");
                    ((PersonalViewModel) getViewModel()).requestRoomInfo(roomCallback);
                    break;
            }
        }
    }

    /**
     * Fallback when room info is missing or invalid: asks PersonalViewModel to open the user's own
     * room.
     */
    private void loadMyRoom() {
        ((PersonalViewModel) getViewModel()).openOwnRoom().subscribe(new SingleObserver<RoomResult>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(RoomResult roomResult) {
                handleResult(roomResult);
            }

            public void handleResult(RoomResult roomResult) {
                // Success with data opens the room by its uid, and a failure shows the server's
                // error text. A null result, or a success without data, shows the unknown-error
                // text.
                if (roomResult != null && roomResult.isSuccess() && roomResult.getData() != null) {
                    openRoom(roomResult.getData().getUid());
                } else if (roomResult != null && !roomResult.isSuccess()) {
                    // Code 1500 only shows a waiting hint instead of an error text.
                    if (roomResult.getCode() == 1500) {
                        ToastUtils.show("请稍后...");
                    } else {
                        ToastUtils.show(roomResult.getError());
                    }
                } else {
                    ToastUtils.show("未知错误");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Despite its name, this shows a progress dialog with the given text rather than a toast. The
     * dialog stays until dismissDialog or another dialog call replaces it.
     */
    private void showToast(@NonNull String tip) {
        getDialogManager().showProgressDialog(getActivity(), tip);
    }

    @NonNull
    private SpannableStringBuilder buildCertificationTip() {
        String certificationTips = getString(R.string.tips_need_to_certification);
        SpannableStringBuilder ssb = new SpannableStringBuilder(certificationTips);
        // Colors the last four characters of the tip with the app color. The string must therefore
        // have at least four characters, or setSpan gets a negative start and throws.
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.appColor)), certificationTips.length() - 4, certificationTips.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private void dismissDialog() {
        getDialogManager().dismissDialog();
    }

    /**
     * Receives the result of requestRoomInfo. Both paths dismiss the progress dialog opened by
     * showToast.
     */
    ResultCallback<RoomInfo> roomCallback = new ResultCallback<RoomInfo>() {

        @Override
        public void onSuccess(RoomInfo roomInfo) {
            handleRoomInfo(roomInfo);

        }

        public void handleRoomInfo(RoomInfo roomInfo) {
            dismissDialog();
            // A null or invalid room falls through to loadMyRoom instead of failing.
            if (roomInfo != null) {
                if (roomInfo.isValid()) {
                    openRoom(roomInfo.getUid());
                } else {
                    loadMyRoom();
                }
            } else {
                loadMyRoom();
            }
        }

        @Override
        public void onFail(int code, String error) {
            dismissDialog();
            ToastUtils.show(error);
        }
    };

    private void openRoom(long uid) {
        AVRoomActivity.startWithType(getActivity(), uid, 1);
    }

    @Override
    public void onTabClick(int position) {

        // Moves the pager when a tab title is tapped; ViewPagerHelper.bind in setupTabs links the
        // other direction.
        binding.viewPager.setCurrentItem(position);
    }

    @Override
    public void onRefresh() {
        // The strip and banner reload even when nobody is logged in; the child tabs load only when
        // there is a current uid.
        loadPersonInfo();
        if (AuthModel.get().getCurrentUid() == 0) return;
        // Only the visible tab reloads. The kaihei tab also reloads by itself through its
        // visibility hint when it is shown.
        if (binding.viewPager.getCurrentItem() == 0) {
            recommendFragment.loadRecommendInfo();
        } else if (binding.viewPager.getCurrentItem() == 1) {
            dynamicFragment.loadData();
        } else if (binding.viewPager.getCurrentItem() == 2) {
            kaiheiFragment.loadKaiheiList();
        }

    }

    /**
     * The kaihei child calls this while scrolling, so pull-to-refresh works only when that list
     * sits at its top.
     */
    public void setRefreshEnabled(boolean enabled) {
        binding.swipeRefreshLayout.setEnabled(enabled);
    }
}
