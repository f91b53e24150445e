/*
 * Paged list of prize records for the type given in the arguments, with "time" as the default.
 * initiate binds a PrizeRecordViewModel and an adapter and starts the first load. Pull-to-refresh,
 * reload and any BoxRefreshEvent on RxBus load from the start, while load-more asks for more.
 * Every load ends by showing the no-data state when the adapter is empty, or by hiding the status
 * otherwise.
 */
package com.dratavan.cutesound.avroom.goldbox;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.empty.EmptyViewFactory;
import com.dratavan.cutesound.base.BaseBindingFragment;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.databinding.LoadingStatusListBinding;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;

import io.reactivex.functions.Consumer;

@LayoutId(R.layout.fragment_recycler_view_bind_no_bg)
public class PrizeRecordFragment extends BaseBindingFragment<LoadingStatusListBinding> implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private PrizeRecordViewModel viewModel;
    private BaseAdapter<PrizeInfo> adapter;

    @Override
    public void initiate() {
        Bundle bundle = getArguments();
        String type = bundle.getString("type", "time");

        viewModel = new PrizeRecordViewModel(type);
        adapter = new BaseAdapter<>(R.layout.list_item_price_record, 39);
        // Blank-text empty view that the adapter shows when it has no items.
        adapter.setEmptyView(EmptyViewFactory.createEmptyViewWithText(getActivity(), ""));
        mBinding.setViewModel(viewModel);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.swipeRefreshLayout.setOnRefreshListener(this);

        requestData(false);

        adapter.setOnLoadMoreListener(this, mBinding.recyclerView);

        // bindToLifecycle ends this subscription along with the fragment, so later events no
        // longer trigger a reload.
        RxBus.get().listen(BoxRefreshEvent.class)
               .compose(bindToLifecycle())
               .subscribe((Consumer<BoxRefreshEvent>) boxRefreshEvent -> requestData(false));
    }

    private void requestData(boolean isMore) {
        viewModel.loadData(isMore)
                .compose(bindToLifecycle())
                .doAfterTerminate(() -> {
                    if (adapter.getItemCount() == 0) {
                        showNoData();
                    } else {
                        hideStatus();
                    }
                }).subscribe();

    }

    /**
     * Stores the type under the key that initiate reads.
     */
    public static PrizeRecordFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        PrizeRecordFragment fragment = new PrizeRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onReloadData() {
        requestData(false);
        // The loading state is set once the request has started; the doAfterTerminate step
        // replaces it when the load ends.
        showLoading();
    }

    @Override
    public void onRefresh() {
        requestData(false);
    }

    @Override
    public void onLoadMoreRequested() {
        requestData(true);
    }

}
