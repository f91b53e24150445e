/*
 * Shows a paged, pull-to-refresh list of users and passes a tapped user to the hosting
 * FamilySelectFriendActivity. A swipe, or a resume while no rows are loaded, asks the presenter to
 * refresh. Scrolling to the end asks it for the next page. The presenter replies through the
 * FamilyFansView callbacks, which replace rows, append a page, end paging, or reset the spinner
 * and footer on error. The views found in onFindViews are used in initiate, so the lookup must run
 * first.
 */
package com.dratavan.cutesound.family.view.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.family.contract.view.FamilyFansView;
import com.dratavan.cutesound.family.presenter.FamilyFansListPresenter;
import com.dratavan.cutesound.family.view.activity.FamilySelectFriendActivity;
import com.dratavan.cutesound.family.view.adapter.FamilyFansViewAdapter;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 我的粉丝列表
 */
@RequiresPresenter(FamilyFansListPresenter.class)
public class FamilyFansFragment extends BaseMvpFragment<FamilyFansView, FamilyFansListPresenter> implements FamilyFansView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FamilyFansViewAdapter adapter;

    public static Fragment newInstance() {
        return new FamilyFansFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FamilySelectFriendActivity) {
            this.activity = (FamilySelectFriendActivity) activity;
        }
    }

    /**
     * Set only in onAttach, and only when the host is a FamilySelectFriendActivity. The item click
     * hands the selection to it.
     */
    private FamilySelectFriendActivity activity;

    @Override
    public void onFindViews() {
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(() -> getMvpPresenter().refreshData());
    }

    @Override
    public void initiate() {
        // mContext comes from the base fragment, and the list lays out as one vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new FamilyFansViewAdapter(null);
        // Reads the tapped row by position from the adapter's current data, so the row matches
        // what is on screen.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Only uid, nick and avatar are copied into the UserInfo that selectUser takes.
            UserInfo info = (UserInfo) adapter1.getData().get(position);
            UserInfo info1 = new UserInfo();
            info1.setUid(info.getUid());
            info1.setNick(info.getNick());
            info1.setAvatar(info.getAvatar());
            activity.selectUser(info1);
        });

        adapter.setEnableLoadMore(true);
        // Ties the load-more trigger to this RecyclerView, which calls loadMoreData on the
        // presenter when the end is reached.
        adapter.setOnLoadMoreListener(() -> getMvpPresenter().loadMoreData(), recyclerView);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while the list is empty, so coming back keeps the loaded rows. The
        // spinner is set by hand because no swipe started the refresh.
        if (CollectionUtils.isEmpty(adapter.getData())) {
            refreshLayout.setRefreshing(true);
            getMvpPresenter().refreshData();
        }
    }

    @Override
    public void showFansList(List<UserInfo> list) {
        refreshLayout.setRefreshing(false);
        // Hands the page to the adapter whatever its size, so an empty or null result replaces the
        // current rows and no empty text is shown.
        adapter.setNewData(list);
    }

    @Override
    public void showError(String msg) {
        refreshLayout.setRefreshing(false);
        // Stops the spinner, shows the base class's network-error state and toasts the message.
        showNetworkErr();
        toast(msg);
    }

    @Override
    public void appendFansList(List<UserInfo> list) {
        adapter.loadMoreComplete();
        if (!CollectionUtils.isEmpty(list)) {
            adapter.addData(list);
        } else {
            // Turns load-more off before marking the end, so after an empty page scrolling no
            // longer asks the presenter for more.
            adapter.setEnableLoadMore(false);
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void showLoadMoreError(String msg) {
        adapter.loadMoreComplete();
        // Resets the footer and then puts it in the failed state.
        adapter.loadMoreFail();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_family_fans_list;
    }
}
