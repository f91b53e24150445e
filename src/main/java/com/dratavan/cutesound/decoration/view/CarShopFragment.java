/*
 * Lists cars in the decoration store as a refreshable, paged two-column grid and forwards
 * selections and purchases to the host DecorationStoreActivity. initiate builds a CarListViewModel
 * keyed by the "uid" argument, binds it to the layout and routes refresh and load-more through
 * loadData. setUserVisibleHint marks tab 2 on the host and previews the selected car. The page
 * created for position 0 replays that hint after its first load ends, whether the load succeeded
 * or failed, because loadData uses doAfterTerminate.
 */
package com.dratavan.cutesound.decoration.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.StatusRefreshListBinding;
import com.dratavan.cutesound.base.BaseBindingFragment;
import com.dratavan.cutesound.decoration.adapter.CarShopAdapter;
import com.dratavan.cutesound.decoration.store.CarListViewModel;
import com.dratavan.cutesound.ui.widget.marqueeview.Utils;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

@LayoutId(value = R.layout.fragment_rexylerview_bind)
public class CarShopFragment extends BaseBindingFragment<StatusRefreshListBinding> {
    /**
     * Created directly in initiate rather than through a base-class factory; loadData subscribes
     * to it.
     */
    private CarListViewModel viewModel;
    private CarShopAdapter adapter;
    private DecorationStoreActivity activity;

    /**
     * Gives code outside the fragment access to the car list adapter.
     */
    public CarShopAdapter getAdapter() {
        return adapter;
    }

    public static CarShopFragment newInstance(int position, String uid) {
        CarShopFragment listFragment = new CarShopFragment();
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
    public void initiate() {
        viewModel = new CarListViewModel();
        // Without arguments the store id is simply left unset.
        if (getArguments() != null) {
            viewModel.setStoreId(getArguments().getString("uid"));
        }
        mBinding.setViewModel(viewModel);
        adapter = new CarShopAdapter(R.layout.item_car_shop, 7);

        // Child view clicks buy the car; the null check skips clicks that come before onAttach.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(activity != null) {
                activity.buyCar((CarInfo) adapter.getData().get(position));
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Stores the selection before the full redraw, then previews the clicked car on the
            // host.
            this.adapter.setSelectPosition(position);
            this.adapter.notifyDataSetChanged();
            if(activity != null) {
                activity.showCar((CarInfo) adapter.getData().get(position));
            }

        });

        // Load-more passes isLoadMore true and refresh passes false; neither replays visibility.
        adapter.setOnLoadMoreListener(() -> loadData(true, false));

        mBinding.refreshLayout.setOnRefreshListener(() -> loadData(false, false));
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int space = Utils.dip2px(mContext, 12);
        // Padding is applied on the left, top and bottom only; the right edge gets none.
        mBinding.recyclerView.setPadding(space, space, 0, space);
        mBinding.recyclerView.setAdapter(adapter);
        // Only the page created for position 0 previews right after its first load.
        loadData(false, getArguments().getInt("position") == 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            activity.setTab(2);
            // Skips the preview when the remembered selection is beyond the current list size, for
            // example after a refresh that returned fewer cars.
            if (!CollectionUtils.isEmpty(adapter.getData())
                    && adapter.getSelectPosition() < adapter.getData().size()) {
                activity.showCar(adapter.getData().get(adapter.getSelectPosition()));
            }
        }
    }

    /**
     * After the load, a true isVisibleToUser is replayed into setUserVisibleHint, so the preview
     * uses loaded data.
     */
    private void loadData(boolean isLoadMore, boolean isVisibleToUser) {
        viewModel.loadData(isLoadMore)
                .compose(bindToLifecycle())
                .doAfterTerminate(() -> { if (isVisibleToUser) setUserVisibleHint(true); })
                .subscribe();
    }

}
