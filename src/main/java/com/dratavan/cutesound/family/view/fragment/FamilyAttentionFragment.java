/*
 * Shows a paged, pull-to-refresh list of users and hands a tapped user back to the hosting
 * FamilySelectFriendActivity. Swiping and the first resume with no rows ask the presenter to
 * refresh, and reaching the end of the list asks it to load more. The presenter answers through
 * the FamilyAttentionView callbacks: showAttentionList replaces the rows or shows the empty text,
 * appendAttentionList adds a page or ends paging, and the error callbacks stop the spinner or
 * footer and toast the message. initiate uses the views looked up in onFindViews, so that lookup
 * has to come first.
 */
package com.dratavan.cutesound.family.view.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.family.contract.view.FamilyAttentionView;
import com.dratavan.cutesound.family.presenter.FamilyAttentionPresenter;
import com.dratavan.cutesound.family.view.activity.FamilySelectFriendActivity;
import com.dratavan.cutesound.family.view.adapter.FamilyAttentionListAdapter;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 我关注的列表
 */
@RequiresPresenter(FamilyAttentionPresenter.class)
public class FamilyAttentionFragment extends BaseMvpFragment<FamilyAttentionView, FamilyAttentionPresenter> implements FamilyAttentionView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Set only when the host is a FamilySelectFriendActivity; the item click passes the chosen
     * user to it.
     */
    private FamilySelectFriendActivity activity;
    private FamilyAttentionListAdapter adapter;

    public static Fragment newInstance() {
        return new FamilyAttentionFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FamilySelectFriendActivity) {
            this.activity = (FamilySelectFriendActivity) activity;
        }
    }

    @Override
    public void onFindViews() {
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) getView().findViewById(R.id.user_live_recyclerView);
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(() -> getMvpPresenter().refreshData());
    }

    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no rows, and data arrives later through showAttentionList.
        adapter = new FamilyAttentionListAdapter(null);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            UserInfo info = (UserInfo) adapter1.getData().get(position);
            // Builds a fresh UserInfo holding only uid, nick and avatar, so the activity does not
            // receive the row object itself.
            UserInfo info1 = new UserInfo();
            info1.setUid(info.getUid());
            info1.setNick(info.getNick());
            info1.setAvatar(info.getAvatar());
            activity.selectUser(info1);
        });

        adapter.setEnableLoadMore(true);
        // Binds the load-more trigger to this RecyclerView, so scrolling to the end calls
        // loadMoreData on the presenter.
        adapter.setOnLoadMoreListener(() -> getMvpPresenter().loadMoreData(), recyclerView);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only while the adapter is empty, so coming back to the fragment keeps the rows
        // already shown. The spinner is turned on by hand because no swipe started this refresh.
        if (CollectionUtils.isEmpty(adapter.getData())) {
            refreshLayout.setRefreshing(true);
            getMvpPresenter().refreshData();
        }
    }

    @Override
    public void showAttentionList(List<UserInfo> list) {
        refreshLayout.setRefreshing(false);
        // A null or empty first page shows the no-attention text and does not call setNewData, so
        // any earlier rows stay in the adapter.
        if (!CollectionUtils.isEmpty(list)) {
            adapter.setNewData(list);
        } else {
            showNoData(getString(R.string.no_attention_text));
        }
    }

    @Override
    public void showError(String msg) {
        refreshLayout.setRefreshing(false);
        showNetworkErr();
        toast(msg);
    }

    @Override
    public void appendAttentionList(List<UserInfo> list) {
        // Clears the footer's loading state before either outcome below.
        adapter.loadMoreComplete();
        if (!CollectionUtils.isEmpty(list)) {
            adapter.addData(list);
        } else {
            // An empty page is treated as the end of the list, and the footer is marked as
            // finished.
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void showLoadMoreError(String msg) {
        // Resets the footer and then switches it to the failed state before the message is
        // toasted.
        adapter.loadMoreComplete();
        adapter.loadMoreFail();
        toast(msg);

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_family_attention;
    }
}
