/*
 * Lists the user's friends, with pull-to-refresh and paging, inside a FamilySelectFriendActivity,
 * and passes a tapped friend to that activity. A swipe, a resume while the list is empty, or the
 * base class's reload hook asks the presenter to refresh. Reaching the end of the list asks for
 * the next page. The presenter answers through the FamilyFriendView callbacks, which fill or
 * extend the adapter, show the no-friends text, end paging, or reset the spinner and footer on
 * errors. onFindViews must run before initiate, because initiate uses the views it finds.
 */
package com.dratavan.cutesound.family.view.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.family.contract.view.FamilyFriendView;
import com.dratavan.cutesound.family.presenter.FamilyFriendListPresenter;
import com.dratavan.cutesound.family.view.activity.FamilySelectFriendActivity;
import com.dratavan.cutesound.family.view.adapter.FamilyFriendListAdapter;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 我的好友列表引入
 */
@RequiresPresenter(FamilyFriendListPresenter.class)
public class FamilyFriendFragment extends BaseMvpFragment<FamilyFriendView, FamilyFriendListPresenter> implements FamilyFriendView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FamilyFriendListAdapter adapter;

    /**
     * Package-visible and set only when the attached context is a FamilySelectFriendActivity. Item
     * clicks send the chosen user to it.
     */
    FamilySelectFriendActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FamilySelectFriendActivity) {
            activity = (FamilySelectFriendActivity) context;
        }
    }

    public static Fragment newInstance() {
        return new FamilyFriendFragment();
    }

    @Override
    public void onFindViews() {
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMvpPresenter().refreshData();
            }
        });

    }

    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter receives the context and no initial rows, and data arrives through
        // showFriendList.
        adapter = new FamilyFriendListAdapter(getContext(), null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the row's own UserInfo to the activity without copying it into a reduced
                // object.
                UserInfo info = (UserInfo) adapter.getData().get(position);
                activity.selectUser(info);
            }
        });

        adapter.setEnableLoadMore(true);
        // Registered together with the RecyclerView, so reaching the list's end calls loadMoreData
        // on the presenter.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMvpPresenter().loadMoreData();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when nothing is shown yet, so returning to the fragment keeps the loaded
        // friends. The spinner is shown by hand because no swipe triggered the load.
        if (CollectionUtils.isEmpty(adapter.getData())) {
            refreshLayout.setRefreshing(true);
            getMvpPresenter().refreshData();
        }
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        refreshLayout.setRefreshing(true);
        getMvpPresenter().refreshData();
    }

    @Override
    public void showFriendList(List<UserInfo> list) {
        refreshLayout.setRefreshing(false);
        // A null or empty result shows the no-friends text and skips setNewData, so earlier rows
        // are left in the adapter.
        if (!CollectionUtils.isEmpty(list)) {
            adapter.setNewData(list);
        } else {
            showNoData(getString(R.string.no_frenids_text));
        }
    }

    @Override
    public void showError(String msg) {
        refreshLayout.setRefreshing(false);
        showNetworkErr();
        toast(msg);
    }

    @Override
    public void appendFriendList(List<UserInfo> list) {
        // Ends the footer's loading state, and then either appends the page or, when the page is
        // empty, disables load-more and marks the end.
        adapter.loadMoreComplete();
        if (!CollectionUtils.isEmpty(list)) {
            adapter.addData(list);
        } else {
            adapter.setEnableLoadMore(false);
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void showLoadMoreError(String msg) {
        // Resets the footer and then shows it as failed, before toasting the message.
        adapter.loadMoreComplete();
        adapter.loadMoreFail();
        toast(msg);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_family_friend_list;
    }

}
