/*
 * Lists headwear in the decoration store as a refreshable, paged three-column grid and hands
 * previews to the host DecorationStoreActivity. initiate creates a HeadWearListViewModel keyed by
 * the "uid" argument, binds it to the layout and sends refresh and load-more through loadData.
 * setUserVisibleHint marks tab 1 on the host and previews the selected item. The page built for
 * position 1 replays that hint after its first successful load, so its preview appears straight
 * away.
 */
package com.dratavan.cutesound.decoration.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.StatusRefreshListBinding;
import com.dratavan.cutesound.base.BaseBindingFragment;
import com.dratavan.cutesound.decoration.adapter.HeadWearShopAdapter;
import com.dratavan.cutesound.decoration.store.HeadWearListViewModel;
import com.dratavan.cutesound.ui.widget.marqueeview.Utils;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 头饰商城列表
 */
@LayoutId(value = R.layout.fragment_rexylerview_bind)
public class HeadWearShopFragment extends BaseBindingFragment<StatusRefreshListBinding> {
    private HeadWearListViewModel viewModel;
    private HeadWearShopAdapter adapter;
    /**
     * Host captured in onAttach; the cast requires a DecorationStoreActivity.
     */
    private DecorationStoreActivity activity;

    public HeadWearShopAdapter getAdapter() {
        return adapter;
    }

    public static HeadWearShopFragment newInstance(int position, String uid) {
        HeadWearShopFragment listFragment = new HeadWearShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("uid", uid);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (DecorationStoreActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            activity.setTab(1);
            // The size check skips the preview when the stored selection no longer fits the list,
            // for example selection 4 with only 2 items loaded.
            if (!CollectionUtils.isEmpty(adapter.getData()) && adapter.getData().size() > adapter.getSelectPosition()) {
                activity.showHeadWear(adapter.getData().get(adapter.getSelectPosition()));
            }
        }
    }

    @Override
    public void initiate() {
        viewModel = new HeadWearListViewModel();
        viewModel.setStoreId(getArguments().getString("uid"));
        mBinding.setViewModel(viewModel);
        adapter = new HeadWearShopAdapter(R.layout.item_head_wear, 19);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The previous selection is read before it is overwritten, so both the old and the new
            // cell can be redrawn.
            int last = this.adapter.getSelectPosition();
            this.adapter.setSelectPosition(position);
            // Notifying with a payload redraws just the two affected cells instead of the whole
            // grid; when the same cell is clicked again it is simply notified twice.
            this.adapter.notifyItemChanged(last,-1);
            this.adapter.notifyItemChanged(position,-1);
            if (activity != null) {
                activity.showHeadWear((HeadWearInfo) adapter.getData().get(position));
            }
        });

        // Load-more passes isLoadMore true and refresh passes false; neither replays visibility.
        adapter.setOnLoadMoreListener(() -> loadData(true, false));

        mBinding.refreshLayout.setOnRefreshListener(() -> loadData(false, false));
        mBinding.recyclerView.setAdapter(adapter);

        int space = Utils.dip2px(mContext, 12);
        // Padding is applied on the left, top and bottom, none on the right.
        mBinding.recyclerView.setPadding(space, space, 0, space);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Only the page created for position 1 previews right after its first load.
        loadData(false, getArguments().getInt("position") == 1);
    }


    /**
     * After the load, a true isVisibleToUser is replayed into setUserVisibleHint, so the preview
     * reads loaded data.
     */
    private void loadData(boolean isLoadMore, boolean isVisibleToUser) {
        viewModel.loadData(isLoadMore)
                .compose(bindToLifecycle())
                .doAfterSuccess((Consumer<List>) infos -> { if (isVisibleToUser) setUserVisibleHint(true); })
                .subscribe();
    }

}
