/*
 * Shows a paged list of visit records for one of two tab types. initiate copies the type into the
 * view model, logs a matching statistics event, builds the adapter and its click handlers, and
 * then requests the first page. Each load runs through the view model, and afterwards the screen
 * switches between the empty state and the list according to the adapter's item count. Refresh and
 * load-more both go through the same loadData method.
 */
package com.dratavan.cutesound.ui.im.visitor;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.databinding.RefreshListBinding;
import com.dratavan.cutesound.ui.im.adapter.VisitListAdapter;
import com.dratavan.xchat_android_core.im.visit.VisitBean;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;

import io.reactivex.functions.Consumer;

/**
 * 访客列表Fragment
 */

@LayoutId(R.layout.fragment_visitor_list)
public class VisitorListFragment extends BaseVmFragment<RefreshListBinding, VisitorListVm> implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 切换那个tab
     */
    public static final String ARG_KEY_TAB_TYPE = "arg_key_tab_type";

    /**
     * @param tabType 1为我看过谁 2为谁看过我
     */
    public static VisitorListFragment newInstance(int tabType) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_KEY_TAB_TYPE, tabType);
        VisitorListFragment fragment = new VisitorListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected VisitorListVm creatModel() {
        return new VisitorListVm();
    }

    @Override
    public void initiate() {
        // Without arguments the type falls back to 2. It must be set here, before loadData,
        // because the view model sends it with every request.
        if (getArguments() != null) {
            getViewModel().type = getArguments().getInt(ARG_KEY_TAB_TYPE);
        } else {
            getViewModel().type = 2;
        }
        // Only types 1 and 2 log an event; any other value loads without one.
        if (getViewModel().type == 1) {
            StatisticManager.Instance().onEvent("Page_MyVisitor_MyVisit", "我的访客-我看过谁");
        } else if (getViewModel().type == 2) {
            StatisticManager.Instance().onEvent("Btn_MyVisitor_VisitorVisit", "我的访客-谁看过我");
        }
        RecyclerView recyclerView = getBinding().recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the same type that the view model sends.
        mAdapter = new VisitListAdapter(R.layout.list_item_visit, 61, getViewModel().type);
        // This lets the empty view appear together with any header instead of replacing it.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(getEmptyView(recyclerView, "暂无内容"));
        // A row tap opens that user's profile; the null check covers a position that has no item.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            VisitBean item = mAdapter.getItem(position);
            if (item != null) {
                UserProfileNavigator.openUserInfoActivity(getActivity(), item.getUid());
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VisitBean channelTag = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.imageView:
                        if (channelTag == null) {
                            return;
                        }
                        // An avatar tap enters the room the user is in when a non-zero room uid is
                        // present; otherwise it falls back to the profile, as a row tap does.
                        if (channelTag.getUserInRoom() != null
                                && channelTag.getUserInRoom().getUid() != 0) {
                            AVRoomActivity.start3(getActivity(), channelTag.getUserInRoom().getUid(), 1, AvRoomModel.VISITOR);
                        } else {
                            UserProfileNavigator.openUserInfoActivity(getActivity(), channelTag.getUid());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        loadData(false);
    }

    /**
     * Assigned in initiate; loadData reads its item count, so a load must not start before
     * initiate.
     */
    private VisitListAdapter mAdapter;

    private void loadData(final boolean isLoadMore) {
        // bindToLifecycle ties the request to the fragment's lifecycle. doAfterTerminate runs
        // after success or error, so the empty or content state is updated in both cases.
        getViewModel().loadData(isLoadMore).compose(bindToLifecycle()).doAfterTerminate(() -> {
            if (mAdapter.getItemCount() == 0) {
                showNoData();
            } else {
                hideStatus();
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Toast.makeText(mContext, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }).subscribe(result -> {}, throwable -> {});
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    /**
     * Requests the following page by passing isLoadMore as true.
     */
    @Override
    public void onLoadMoreRequested() {
        loadData(true);
    }
}
