/*
 * Shows a refreshable, paged three-column grid of room backgrounds inside the decoration store and
 * hands previews and purchases to the host DecorationStoreActivity. initiate wires a
 * BackgroundListViewModel whose category comes from the "uid" argument, an adapter whose clicks
 * select, preview or buy an item, and refresh and load-more triggers that all go through
 * loadData2. setUserVisibleHint tells the host which tab is showing and re-previews the remembered
 * selection. A page created for position 2 replays that hint once its first load succeeds, so its
 * preview appears without a swipe.
 */
package com.dratavan.cutesound.decoration.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.StatusRefreshListBinding;
import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.decoration.adapter.BgAdapter;
import com.dratavan.cutesound.decoration.store.BackgroundListViewModel;
import com.dratavan.cutesound.ui.widget.marqueeview.Utils;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

import io.reactivex.functions.Consumer;

@LayoutId(value = R.layout.fragment_rexylerview_bind)
public class BgFragment extends BaseVmFragment {
    private BgAdapter adapter;
    /**
     * Host captured in onAttach and used for tab switching, previews and purchases; the cast there
     * requires the fragment to live in a DecorationStoreActivity.
     */
    private DecorationStoreActivity activity;

    @Override
    protected BaseViewModel creatModel() {
        return createViewModel();
    }

    /**
     * The arguments carry the page index, which decides whether the first load replays visibility,
     * and the value later passed to setCategory.
     */
    public static BgFragment newInstance(int position, String uid) {
        BgFragment listFragment = new BgFragment();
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
        // The null check skips hints that arrive before onAttach has stored the host.
        if (isVisibleToUser && activity != null) {
            activity.setTab(3);
            // The bounds check skips the preview when the remembered selection lies past the
            // current list, for example selection 5 after a refresh that returned only 3 items.
            if (!CollectionUtils.isEmpty(adapter.getData())
                    && adapter.getSelectPosition() < adapter.getData().size()) {
                activity.showBg(adapter.getData().get(adapter.getSelectPosition()));
            }
        }
    }

    @Override
    public void initiate() {
        ((BackgroundListViewModel) getViewModel()).setCategory(getArguments().getString("uid"));
        ((StatusRefreshListBinding) mBinding).setViewModel((BaseListViewModel) getViewModel());
        adapter = new BgAdapter(R.layout.item_bg, 4);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The selection is stored first so the full redraw below sees it; the host then
            // previews the clicked background.
            this.adapter.setSelectPosition(position);
            this.adapter.notifyDataSetChanged();
            activity.showBg(this.adapter.getData().get(position));
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A click on a child view inside the cell, not on the cell itself, starts a purchase
            // of that item.
            activity.buyBg((BgInfo) this.adapter.getItem(position));
        });

        // Load-more passes isLoadMore true and refresh passes false; neither asks for a visibility
        // replay.
        adapter.setOnLoadMoreListener(() -> loadData2(true, false));

        ((StatusRefreshListBinding) mBinding).refreshLayout.setOnRefreshListener(() -> loadData2(false, false));
        ((StatusRefreshListBinding) mBinding).recyclerView.setAdapter(adapter);
        ((StatusRefreshListBinding) mBinding).recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // 12dp converted to pixels, given to SpacingDecoration as both of its spacing values.
        int space = Utils.dip2px(mContext, 12);
        ((StatusRefreshListBinding) mBinding).recyclerView.addItemDecoration(new SpacingDecoration(space, space, true));
        // Only the page created for position 2 gets true here, so only that page previews right
        // after its first load.
        loadData2(false, getArguments().getInt("position") == 2);
    }

    /**
     * Once the list arrives, a true isVisibleToUser is fed back into setUserVisibleHint, so the preview
     * reads loaded data.
     */
    private void loadData2(boolean isLoadMore, boolean isVisibleToUser) {
        ((BackgroundListViewModel) getViewModel())
                .loadData(isLoadMore)
                .compose(bindToLifecycle())
                .doAfterSuccess((Consumer<List>) bgInfos -> { if (isVisibleToUser) setUserVisibleHint(true); })
                .subscribe();
    }

    /**
     * Factory behind creatModel; being protected, a subclass can override it to supply a different
     * BackgroundListViewModel.
     */
    protected BackgroundListViewModel createViewModel() {
        return new BackgroundListViewModel();
    }
}
