/*
 * Shows the new-user list as a three-column grid, with radio buttons that filter it by gender. The
 * first load is lazy: it runs only once the view exists and the page is visible to the user. After
 * that, loads come from scrolling to load more or from changing the filter. Every load goes
 * through RoomNewUserListPresenter, which calls back into showUsers or showLoadError. RVDelegate
 * then decides whether to replace or append the data and how to show load errors.
 */
package com.dratavan.cutesound.room.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.room.adapter.RoomNewUserPagerUserListAdapter;
import com.dratavan.cutesound.room.presenter.RoomNewUserListPresenter;
import com.dratavan.cutesound.room.widget.GridSpaceDecoration;
import com.dratavan.cutesound.ui.utils.RVDelegate;
import com.dratavan.xchat_android_core.home.bean.RoomNewUserInfo;
import com.dratavan.xchat_android_core.statistic.StatUtil;

import java.util.List;

/**
 * 萌新用户列表页面
 */
@com.dratavan.xchat_android_library.base.factory.RequiresPresenter(RoomNewUserListPresenter.class)
public class RoomNewUserListFragment extends BaseMvpFragment<RoomNewUserListView, RoomNewUserListPresenter> implements RoomNewUserListView {

    /**
     * Built in initList; handles replacing, appending and error display for the grid.
     */
    private RVDelegate<RoomNewUserInfo> listDelegate;
    private RoomNewUserPagerUserListAdapter userAdapter;

    @BindView(R.id.rg_filter)
    RadioGroup radioGroup;

    @BindView(R.id.rb_filter_all)
    RadioButton filterAllButton;
    @BindView(R.id.rb_filter_male)
    RadioButton filterMaleButton;
    @BindView(R.id.rb_filter_female)
    RadioButton filterFemaleButton;

    private RecyclerView recyclerView;

    /**
     * The two flags gate the first load: viewReady is set in onCreateView, and visibleToUser
     * follows the visibility hint.
     */
    private boolean viewReady;
    private boolean visibleToUser;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_new_user_list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root layout is inflated here, and the list content is inflated on its own and added
        // into it below.
        mView = inflater.inflate(getRootLayoutId(), null);

        View content = inflater.inflate(R.layout.fragment_room_new_user_list_content, null, false);
        recyclerView = content.findViewById(R.id.recycler_new_user_list);

        // The content is added to the layout container before ButterKnife binds, so the binding
        // runs over the complete view tree.
        LinearLayout rootLayout = mView.findViewById(R.id.layout_room_new_user_list);

        rootLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 注册控件初始化
        ButterKnife.bind(this, mView);

        // The view counts as ready once its views are bound, so loadIfReady can start the first
        // load if the page is already visible.
        viewReady = true;
        loadIfReady();

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeats a visibility hint that was already true. This records the visibility again and
        // lets loadIfReady start the first load when the fragment starts.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored even when false, so loadIfReady never runs for a page the user has
        // left.
        visibleToUser = isVisibleToUser;
        if (visibleToUser) {
            loadIfReady();
        }
    }

    // 视图已创建且对用户可见时才加载一次
    private void loadIfReady() {
        // Both flags are cleared after the request, so this lazy load runs only once; later loads
        // come from load-more or a filter change. They are not cleared when requestData would send
        // nothing for lack of network, so they stay set until the network is available.
        if (viewReady && visibleToUser && NetworkUtil.isNetAvailable(mContext)) {
            requestData();
            viewReady = false;
            visibleToUser = false;
        }
    }

    public void requestData() {
        // Without a network, nothing is sent and no error is shown to the user.
        if (NetworkUtil.isNetAvailable(mContext)) {
            getMvpPresenter().loadData(true);
        }
    }

    @Override
    public void onFindViews() {
        // Attaches this fragment as the presenter's view before the presenter calls back into
        // showUsers or showLoadError.
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {
        // Each change of checked button sets the filter: 0 for all, 1 for male, 2 for female.
        // setGenderFilter then reloads from page 1.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int id = group.getCheckedRadioButtonId();
            if (id == R.id.rb_filter_all) {
                getMvpPresenter().setGenderFilter(0);
            } else if (id == R.id.rb_filter_male) {
                StatUtil.onEvent("newuser_boy", "萌新_萌新男生");
                getMvpPresenter().setGenderFilter(1);
            } else if (id == R.id.rb_filter_female) {
                StatUtil.onEvent("newuser_girl", "萌新_萌新女生");
                getMvpPresenter().setGenderFilter(2);
            }
        });
    }

    private void initList() {
        // 设置样式
        recyclerView.addItemDecoration(new GridSpaceDecoration(ScreenUtil.dip2px(14)));
        // The adapter starts with no data; the first page arrives through listDelegate.setNewData.
        userAdapter = new RoomNewUserPagerUserListAdapter(mContext, R.layout.item_room_new_user_list, null);
        listDelegate = new RVDelegate.Builder<RoomNewUserInfo>()
                .setAdapter(userAdapter)
                .setDataStatus(this)
                .setLayoutManager(new GridLayoutManager(mContext, 3))
                .setPageSize(15)
                .setRecyclerView(recyclerView)
                .build();

        // Load-more asks for the next page without refreshing, so its result is appended through
        // showUsers with Init false.
        userAdapter.setOnLoadMoreListener(() -> getMvpPresenter().loadData(false), recyclerView);
        userAdapter.setOnItemClickListener((adapter, view, position) -> {
            RoomNewUserInfo userInfo = userAdapter.getUserItem(position);
            // Items that are missing or have uid 0 are ignored, so no profile opens without a real
            // user id.
            if (userInfo != null && userInfo.getUid() != 0)
                UserProfileNavigator.openUserProfile(mContext, userInfo.getUid());
        });
    }

    @Override
    public void showUsers(List<RoomNewUserInfo> list, boolean Init) {
        // Defers the update while the list is scrolling and laying out. The data is posted again
        // rather than dropped, because the presenter moves on a page anyway.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && recyclerView.isComputingLayout()) {
            recyclerView.post(() -> showUsers(list, Init));
            return;
        }
        // Init true replaces the grid with the new page, and false appends to it.
        if (Init)
            listDelegate.setNewData(list);
        else
            listDelegate.addData(list);
    }

    @Override
    public void showLoadError(boolean isInitLoad) {
        // isInitLoad tells the list whether the failed load was a refresh or a load-more.
        listDelegate.loadErr(isInitLoad);
    }

    @Override
    public void initiate() {

    }
}
