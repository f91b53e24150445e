/*
 * Shows the current user's cars in a two-column grid with pull-to-refresh and load-more, fetching
 * 15 cars per request from CarModel. Loading is lazy: the first time the fragment becomes visible,
 * setUserVisibleHint starts loadCars. The shared page field controls paging. A refresh resets it
 * to 1, and each non-empty response advances it. It also decides whether results replace or extend
 * the adapter data and which refresh indicator is finished. The car flagged as in use is reported
 * to the host MyDecorationActivity through buyCar, or null when nothing is loaded.
 */
package com.dratavan.cutesound.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ListRefreshBinding;
import com.dratavan.cutesound.base.BaseBindingFragment;
import com.dratavan.cutesound.decoration.adapter.CarAdapter;
import com.dratavan.cutesound.ui.widget.marqueeview.Utils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的座驾界面
 *
 */
@LayoutId(R.layout.fragment_my_car)
public class MyCarFragment extends BaseBindingFragment<ListRefreshBinding> {

    /**
     * Created only once in initiate and reused when the view is rebuilt, so loaded data survives
     * view recreation.
     */
    private CarAdapter adapter;
    private CarShopView listener;
    /**
     * Next page to request, starting at 1. For example, after two successful loads it is 3.
     */
    private int page = 1;
    private SpacingDecoration spacingDecoration;
    /**
     * Makes the lazy first load in setUserVisibleHint run only once per fragment instance.
     */
    private boolean loaded = false;
    private List<CarInfo> cars = new ArrayList<>();
    private MyDecorationActivity activity;

    public static MyCarFragment newInstance(CarShopView listener) {
        MyCarFragment fragment = new MyCarFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a MyDecorationActivity, which
        // receives the in-use car.
        this.activity = (MyDecorationActivity) activity;
    }

    @Override
    public void initiate() {
        // Load-more keeps the current page, while refresh resets it to 1 so onCarsLoaded replaces
        // the data instead of appending.
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadCars();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadCars();
            }
        });

        if (adapter == null) {
            adapter = new CarAdapter(cars, listener);
        }

        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mBinding.recyclerView.setAdapter(adapter);

        int decorationRight = Utils.dip2px(mContext, 10.0F);
        // Removing before re-adding keeps a single copy of the spacing on the list, so gaps do not
        // stack.
        if (spacingDecoration == null) {
            spacingDecoration = new SpacingDecoration(0, decorationRight, true);
            mBinding.recyclerView.addItemDecoration(spacingDecoration);
        } else {
            mBinding.recyclerView.removeItemDecoration(spacingDecoration);
            mBinding.recyclerView.addItemDecoration(spacingDecoration);
        }

        // If several cars are flagged as in use, buyCar is called for each one in list order.
        if (adapter != null && !CollectionUtils.isEmpty(adapter.getData())) {
            for (CarInfo car : adapter.getData()) {
                if (car.isUsing()) {
                    activity.buyCar(car);
                }
            }
        }
    }

    public CarAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        // If the hint arrives before onAttach, activity is null and the in-use report is skipped,
        // but the first load still runs.
        if (visible && !loaded) {
            if (activity != null) {
                activity.setTab(2);
                if (adapter != null && !CollectionUtils.isEmpty(adapter.getData())) {
                    for (CarInfo car : adapter.getData()) {
                        if (car.isUsing()) {
                            activity.buyCar(car);
                        }
                    }
                } else if (adapter != null && CollectionUtils.isEmpty(adapter.getData())) {
                    // An empty list tells the activity that no car is in use.
                    activity.buyCar(null);
                }
            }
            loaded = true;
            loadCars();
        }
    }

    @SuppressLint("CheckResult")
    private void loadCars() {
        // The subscription is bound to the DESTROY event so it ends with the fragment. Errors,
        // failed results and empty pages all end in showEmptyOrFinish, and the subscribe callbacks
        // are empty because the handling sits in doOnError and doOnSuccess.
        CarModel.get().getMyCars(AuthModel.get().getCurrentUid(), page, 15)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .doOnError(throwable -> {
                    if (throwable != null) {
                        showEmptyOrFinish();
                    }
                })
                .doOnSuccess(result -> {
                    if (result.isSuccess()) {
                        // This local shadows the cars field that backs the adapter.
                        List<CarInfo> cars = result.getData();
                        if (CollectionUtils.isEmpty(cars)) {
                            showEmptyOrFinish();
                        } else {
                            onCarsLoaded(cars);
                        }
                    } else {
                        showEmptyOrFinish();
                    }
                })
                .subscribe(result -> {
                }, throwable -> {
                });
    }

    /**
     * Page 1 replaces the data and other pages append, then page advances. For example, a refresh
     * sets the data and page becomes 2, and the next load-more appends and page becomes 3.
     */
    public void onCarsLoaded(List<CarInfo> list) {
        hideStatus();
        if (!CollectionUtils.isEmpty(list)) {
            if (page == 1) {
                adapter.setData(list);
                mBinding.refreshLayout.finishRefresh();
            } else {
                adapter.addData(list);
                mBinding.refreshLayout.finishLoadMore();
            }
            page++;
        } else {
            showEmptyOrFinish();
        }
    }

    /**
     * With data on screen, the indicator that matches the current page is stopped. For example, a
     * failed load on page 3 finishes load-more.
     */
    private void showEmptyOrFinish() {
        if (CollectionUtils.isEmpty(adapter.getData())) {
            showNoData("你还没有座驾哦~");
        } else {
            if (page == 1) {
                mBinding.refreshLayout.finishRefresh();
            } else {
                mBinding.refreshLayout.finishLoadMore();
            }
        }
    }

}
