/*
 * Shows the recommended rooms as a two-column grid of room cells from
 * HomeModel.getRecommeHomeInfo. loadRecommendInfo replaces all items on each success, padding with
 * blank cells when the list is empty or holds one room. Loading has the same triggers as the hot
 * tab: becoming visible, pull-to-refresh, LoginEvent, UpdateFunEvent, and initiate when the tab
 * index is 0. When a PersonFragment is set as scroll listener, this list turns off its own refresh
 * and tells that fragment whether the grid is at the top.
 */
package com.dratavan.cutesound.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.databinding.RoomListBinding;
import com.dratavan.cutesound.home.adapter.HomeAdapter;
import com.dratavan.cutesound.home.viewmodel.HomeItemViewModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.home.bean.FunRoomInfo;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.room.event.UpdateFunEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(R.layout.fragment_room_recommend)
public class RecommendFragment extends BaseVmFragment {
    private static String KEY_POSITION = "position";

    private HomeAdapter adapter;

    /**
     * The list the adapter shows, cleared and refilled on each successful load.
     */
    private List<HomeItem> items = new ArrayList<>();
    private List<HomeItem> exposeItems = new ArrayList<>();
    private List<HomeItem> hotItems = new ArrayList<>();
    /**
     * Tab index from the arguments; 0 makes initiate load at once.
     */
    private int position;
    private GridLayoutManager layoutManager;
    /**
     * Read only in initiate, so it must be set before the view is initiated to have any effect.
     */
    private PersonFragment scrollListener;


    @Override
    protected BaseViewModel creatModel() {
        return createViewModel();
    }

    /**
     * The given PersonFragment receives setRefreshEnabled calls while this grid scrolls.
     */
    public void setScrollListener(PersonFragment scrollListener) {
        this.scrollListener = scrollListener;
    }

    protected HomeItemViewModel createViewModel() {
        return new HomeItemViewModel();
    }

    public static RecommendFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, position);
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it reloads and logs a page event.
        if (isVisibleToUser) {
            loadRecommendInfo();
            StatisticManager.Instance().onEvent("Page_Home_FunHot", "首页-娱乐-推荐");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        loadRecommendInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the register call in initiate, so each view creation and destruction registers
        // and unregisters once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);
        if (arguments != null) {
            position = arguments.getInt(KEY_POSITION);
        }
    }

    @Override
    public void initiate() {
        EventBus.getDefault().register(this);

        layoutManager =
                new GridLayoutManager(getActivity(), 2);
        ((RoomListBinding) mBinding).recyclerView.setLayoutManager(layoutManager);

        adapter = new HomeAdapter(getActivity(), items);
        adapter.setRoomSource(1);
        // Types 2 and 4 fill one of the two columns and other types span both. appendItems only
        // adds type 2, so every cell here is half width. The lambda's position is the adapter
        // position.
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            HomeItem item = adapter.getItem(position);
            if (item.getItemType() == 2 || item.getItemType() == 4) {
                return 1;
            }
            return gridLayoutManager.getSpanCount();
        });

        ((RoomListBinding) mBinding).recyclerView.setAdapter(adapter);
        ((RoomListBinding) mBinding).refreshLayout.setOnRefreshListener(() -> loadRecommendInfo());

        // Reloads on each UpdateFunEvent on the main thread until the lifecycle binding ends the
        // subscription.
        RxBus.get().toObservable(UpdateFunEvent.class).compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    loadRecommendInfo();
                });

        // Only the first tab loads right away; the others load once they become visible
        if (position == 0) {
            loadRecommendInfo();
        }

        // With a parent listener set, pull-to-refresh here is off and the parent controls it.
        // After each scroll the parent's refresh is enabled only when item 0 is fully visible, so
        // the refresh gesture is offered just at the top of the grid.
        if (scrollListener != null) {
            ((RoomListBinding) mBinding).refreshLayout.setEnabled(false);
            ((RoomListBinding) mBinding).recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollListener.setRefreshEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    public void loadRecommendInfo() {
        // Success and error both stop the spinner, but only success changes items, so a failed
        // load keeps the old list.
        HomeModel.get().getRecommeHomeInfo()
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<FunRoomInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FunRoomInfo> funRoomInfos) {
                        handleRooms(funRoomInfos);
                    }

                    private void handleRooms(List<FunRoomInfo> list){
                        ((RoomListBinding) mBinding).refreshLayout.setRefreshing(false);
                        items.clear();
                        // A null list leaves the grid empty, while an empty list gets two blank
                        // cells in appendItems.
                        if (list != null) {
                            appendItems(list);
                        }
                        adapter.setNewData(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((RoomListBinding) mBinding).refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void appendItems(List<FunRoomInfo> roomInfos) {
        List<HomeItem> homeItems = new ArrayList<>();
        // An empty list still produces one full row of two blank placeholder cells.
        if (CollectionUtils.isEmpty(roomInfos)) {
            for (int i = 0; i < 2; i++) {
                HomeItem homeItem = new HomeItem(2);
                homeItem.setExpose(new FunRoomInfo());
                homeItems.add(homeItem);
            }
            items.addAll(homeItems);
            return;
        }

        // Every room becomes a half-width type 2 cell, in response order.
        for (int i = 0; i < roomInfos.size(); i++) {
            HomeItem homeItem = new HomeItem(2);
            homeItem.setExpose(roomInfos.get(i));
            homeItems.add(homeItem);
        }
        // A single room would fill only half a row, so a blank cell completes it. Other odd counts
        // are not padded; with 3 rooms the last row holds one cell.
        if (roomInfos.size() == 1) {
            HomeItem homeItem = new HomeItem(2);
            homeItem.setExpose(new FunRoomInfo());
            homeItems.add(homeItem);
        }
        items.addAll(homeItems);
    }

}
