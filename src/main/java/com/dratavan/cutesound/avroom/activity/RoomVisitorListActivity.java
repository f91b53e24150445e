/*
 * Shows a paged vertical list of visitors from a RoomVisitListModel built with the logged-in
 * user's uid. The first load and pull-to-refresh ask for the first page (loadMore false), and the
 * adapter's load-more callback asks for the next one. When any load ends, the adapter's item count
 * decides whether the empty state or the list is shown.
 */
package com.dratavan.cutesound.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.RoomVisitorListAdapter;
import com.dratavan.cutesound.avroom.viewmodel.RoomVisitListModel;
import com.dratavan.cutesound.databinding.SwipeRecyclerBinding;
import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;

@LayoutId(value = R.layout.activity_room_visitor_list)
public class RoomVisitorListActivity extends BaseVmActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RoomVisitorListAdapter visitorAdapter;

    @Override
    protected BaseViewModel creatModel() {
        return getVisitorViewModel();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomVisitorListActivity.class);
        context.startActivity(intent);
    }

    protected RoomVisitListModel getVisitorViewModel() {
       // Needs a cached login user; the result of getCacheLoginUserInfo is dereferenced here
       // without a check.
       return new RoomVisitListModel(UserModel.get().getCacheLoginUserInfo().getUid());
    }

    @Override
    protected void init() {
        initTitleBar("房间访客");
        ((SwipeRecyclerBinding) getBinding()).setViewModel((BaseListViewModel) getViewModel());
        ((SwipeRecyclerBinding) getBinding()).recyclerView.setLayoutManager(new LinearLayoutManager(this));
        visitorAdapter = new RoomVisitorListAdapter(this, R.layout.list_item_room_visit, 46);
        ((SwipeRecyclerBinding) getBinding()).recyclerView.setAdapter(visitorAdapter);
        loadVisitors(false);
        // Load-more is attached after the first page's request has started.
        visitorAdapter.setOnLoadMoreListener(this, ((SwipeRecyclerBinding) getBinding()).recyclerView);
    }

    @Override
    public void onLoadMoreRequested() {
        loadVisitors(true);
    }

    private void loadVisitors(boolean loadMore) {
        ((BaseListViewModel) getViewModel()).loadData(loadMore)
                .compose(bindToLifecycle())
                .doAfterTerminate(() -> {
                    // doAfterTerminate runs after both success and error, so a failed first load
                    // with no items also shows the empty state.
                    if (visitorAdapter.getItemCount() == 0) {
                        showNoData();
                    } else {
                        hideStatus();
                    }
                }).subscribe(result -> {
                }, throwable -> {
                });
    }

    @Override
    public void onRefresh() {
        loadVisitors(false);
    }
}
