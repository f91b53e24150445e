/*
 * Hosts the rooms tab of the home screen: two swipeable pages with a tab indicator, plus toolbar
 * buttons for search and room creation. setupTabs builds the pages and links the indicator and
 * ViewPager both ways. Tab clicks set the page, and page changes update the indicator and two
 * decoration images. The create-room button first checks the cached user's certification, may show
 * a dialog, and then asks RoomPresenter for the room. RoomPresenter answers through the view
 * methods at the end of the file.
 */
package com.dratavan.cutesound.room.view;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.home.fragment.EntertainFragment;
import com.dratavan.cutesound.home.fragment.PersonFragment;
import com.dratavan.cutesound.room.adapter.PinkTabNavigatorAdapter;
import com.dratavan.cutesound.room.adapter.RoomFragmentPagerAdapter;
import com.dratavan.cutesound.room.presenter.RoomPresenter;
import com.dratavan.cutesound.ui.search.SearchActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 首页 房间tab</p>
 *
 */
@RequiresPresenter(RoomPresenter.class)
public class RoomFragment extends BaseMvpFragment<RoomView, RoomPresenter> implements View.OnClickListener, PinkTabNavigatorAdapter.PinkTabClickListener, RoomView {
    @BindView(R.id.mi_room_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.iv_toolbar_room_pager_search)
    ImageView searchIcon;
    @BindView(R.id.iv_toolbar_room_pager_home)
    ImageView homeIcon;
    @BindView(R.id.vp_room)
    ViewPager mViewPager;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    /**
     * Kept as a field so the page-change listener can move the tab highlight when the user swipes.
     */
    private PinkTabNavigatorAdapter navigatorAdapter;

    @Override
    public void onFindViews() {
        setupTabs();
    }

    private void setupTabs() {
        List<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(-1, "广场"));
        tabs.add(new TabInfo(-2, "派对"));

        // 已有子页面时复用，否则按tab创建
        List<Fragment> fragments = new ArrayList<>();

        // The child fragment manager can already hold pages, for example after the fragment is
        // recreated. Reusing them avoids adding a second set of fragments next to the restored
        // ones.
        if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() != 0) {
            fragments = getChildFragmentManager().getFragments();
        } else {
            // Pages are created in tab order, so page 0 is PersonFragment and page 1 is
            // EntertainFragment. That matches the tab indexes used by onTabClick and
            // onPageSelected.
            for (TabInfo tab : tabs) {
                switch (tab.getName()) {
                    case "广场":
                        fragments.add(new PersonFragment());
                        break;
                    case "派对":
                        fragments.add(new EntertainFragment());
                        break;
                }
            }
        }

        CommonNavigator navigator = new CommonNavigator(getContext());
        // Tab titles come from the same list that built the pages, so tab index i always names
        // page i.
        navigatorAdapter = new PinkTabNavigatorAdapter(getTabNames(tabs));
        navigatorAdapter.setOnTabClickListener(this);
        navigator.setSkimOver(true);
        navigator.setTitleAlignBottom(true);
        navigator.setLeftPadding(ScreenUtil.dip2px(10));
        navigator.setRightPadding(ScreenUtil.dip2px(10));
        navigator.setAdapter(navigatorAdapter);
        mIndicator.setNavigator(navigator);
        // RoomFragmentPagerAdapter gets the child fragment manager, so the pages belong to this
        // fragment rather than to the activity.
        mViewPager.setAdapter(new RoomFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // With the limit equal to the page count (2 here), both pages stay alive while swiping and
        // are not rebuilt.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);
        // Makes the indicator follow the ViewPager's scroll. Together with onTabClick and the
        // page-change listener, this keeps the two in step both ways.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    private List<String> getTabNames(List<TabInfo> tabs) {
        List<String> names = new ArrayList<>();
        for (TabInfo tab : tabs) {
            names.add(tab.getName());
        }
        return names;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room;
    }

    @Override
    public void initiate() {

    }

    /**
     * Called by the tab adapter; moving the pager here also fires onPageSelected, which updates
     * the highlight.
     */
    @Override
    public void onTabClick(int index) {
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onSetListener() {
        // 搜索 首页
        searchIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // On page 0, iv1 shows and iv2 is removed from layout. On any other page, iv1
                // turns INVISIBLE (it keeps its space) while iv2 shows.
                if (i == 0) {
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.GONE);
                } else {
                    iv1.setVisibility(View.INVISIBLE);
                    iv2.setVisibility(View.VISIBLE);
                }
                // Swipes do not pass through the tab adapter, so the selected tab is set here by
                // hand.
                navigatorAdapter.setSelectedIndex(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_room_pager_search:
                SearchActivity.start(mContext);
                break;
            case R.id.iv_toolbar_room_pager_home:
                // A statistics event is logged before the certification check, so it counts every
                // tap, even one that ends at a dialog.
                StatisticManager.Instance().onEvent("HomePage-NewRom", "首页-创建房间", null);
                createRoomWithCertCheck();
                break;
        }
    }

    /**
     * Decides whether the room flow may start. If the cached user is missing or already certified,
     * it goes straight on. For an uncertified user, type 1 shows a dialog that only leads to the
     * real-name page and never opens a room. Type 2 lets the user cancel and go on anyway. Any
     * other type goes on without a dialog.
     */
    private void createRoomWithCertCheck() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();

        if (userInfo != null && !userInfo.isCertified()) { //没有认证，进行认证
            int type = CertificationModel.get().getCertificationType();
            switch (type) {
                case 1:
                    getDialogManager().showOkDialog(buildCertificationTip(), getString(R.string.go_to_certification),
                            new ConfirmDialog.OkDialogListener() {
                                @Override
                                public void onOk() {
                                    CommonWebViewActivity.start(getContext(), UriProvider.getMengshengRealNamePage());
                                }
                            });
                    break;
                case 2:
                    getDialogManager().showOkCancelDialog(buildCertificationTip(), getString(R.string.go_to_certification),
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {
                                    // Cancelling the certification prompt still creates the room,
                                    // so for type 2 certification is optional.
                                    showWaitDialog("请稍后...");
                                    getMvpPresenter().loadRoomInfo();
                                }

                                @Override
                                public void onOk() {
                                    CommonWebViewActivity.start(getContext(), UriProvider.getMengshengRealNamePage());
                                }
                            });
                    break;
                default:
                    showWaitDialog("请稍后...");
                    getMvpPresenter().loadRoomInfo();
                    break;
            }
        } else {
            // The wait dialog is shown before the request because RoomPresenter closes it on every
            // result path.
            showWaitDialog("请稍后...");
            getMvpPresenter().loadRoomInfo();
        }
    }

    @NonNull
    private SpannableStringBuilder buildCertificationTip() {
        String tip = getString(R.string.tips_need_to_certification);
        SpannableStringBuilder tipBuilder = new SpannableStringBuilder(tip);
        // Colors the last four characters of the tip; a 20-character tip gets the color on
        // characters 16 to 20. The tip text must be at least four characters long.
        tipBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.appColor)), tip.length() - 4, tip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return tipBuilder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by RoomPresenter before it retries after quitting a room, and by this fragment before
     * it starts the room lookup.
     */
    @Override
    public void showWaitDialog(String message) {
        getDialogManager().showProgressDialog(getActivity(), message);
    }

    @Override
    public void dismissWaitDialog() {
        getDialogManager().dismissDialog();
    }

    /**
     * RoomPresenter calls this with the uid taken from the room lookup or the open result.
     */
    @Override
    public void enterRoom(long roomUid) {
        AVRoomActivity.start(getActivity(), roomUid);
    }
}
