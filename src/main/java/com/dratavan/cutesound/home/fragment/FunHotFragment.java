/*
 * Shows the hot rooms as a two-column grid mixed with full-width rows, all built from one
 * HomeModel.getRoomHomeInfo response. loadRoomHomeInfo clears three lists and rebuilds them in
 * this order: an optional headline row, then a block of grid cells, then an optional rank row,
 * then the remaining hot rooms. The grid block holds the expose room and the first hot rooms,
 * padded with blank FunRoomInfo cells. Data loads when the tab becomes visible, on
 * pull-to-refresh, on a LoginEvent from EventBus, on an UpdateFunEvent from RxBus, and in initiate
 * when the tab index is 0.
 */
package com.dratavan.cutesound.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.databinding.RoomListBinding;
import com.dratavan.cutesound.home.adapter.HomeAdapter;
import com.dratavan.cutesound.home.viewmodel.HomeItemViewModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.home.bean.FunHeadlinesInfo;
import com.dratavan.xchat_android_core.home.bean.FunRoomInfo;
import com.dratavan.xchat_android_core.home.bean.FunRoomRank;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.room.event.UpdateFunEvent;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(R.layout.fragment_room_recommend)
public class FunHotFragment extends BaseVmFragment {
    private static String KEY_POSITION = "position";

    private HomeAdapter adapter;

    /**
     * The list the adapter shows. The same instance is cleared, refilled and passed to setNewData
     * on each successful load.
     */
    private List<HomeItem> items = new ArrayList<>();
    /**
     * Grid cells for the top block: the expose room if there is one, then hot rooms up to 6 cells
     * in total, or blank placeholders.
     */
    private List<HomeItem> exposeItems = new ArrayList<>();
    /**
     * Hot rooms beyond the top block, shown as type 4 items after the rank row.
     */
    private List<HomeItem> hotItems = new ArrayList<>();
    /**
     * Tab index from the arguments; only 0 makes initiate load at once.
     */
    private int position;
    private GridLayoutManager layoutManager;


    @Override
    protected BaseViewModel creatModel() {
        return createViewModel();
    }

    public static FunHotFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, position);
        FunHotFragment fragment = new FunHotFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected HomeItemViewModel createViewModel() {
        return new HomeItemViewModel();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the page becomes visible, which is how tabs other than the first get
        // their data.
        if (isVisibleToUser) {
            loadRoomHomeInfo();
            StatisticManager.Instance().onEvent("Page_Home_FunHot", "首页-娱乐-热门");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        loadRoomHomeInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initiate. Each view creation registers once and each
        // view destruction unregisters once, so the two must stay matched.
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
        // Registers for LoginEvent so that a new login reloads the list on the main thread.
        EventBus.getDefault().register(this);

        layoutManager =
                new GridLayoutManager(getActivity(), 2);
        ((RoomListBinding) mBinding).recyclerView.setLayoutManager(layoutManager);

        adapter = new HomeAdapter(getActivity(), items);
        adapter.setRoomSource(AvRoomModel.HOT);
        // Types 2 and 4, the room cells, take one of the two columns, while every other type, such
        // as the headline and rank rows, spans the full width. The lambda's position is the
        // adapter position, not the tab index field.
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            HomeItem item = adapter.getItem(position);
            if (item.getItemType() == 2 || item.getItemType() == 4) {
                return 1;
            }
            return gridLayoutManager.getSpanCount();
        });

        ((RoomListBinding) mBinding).recyclerView.setAdapter(adapter);
        ((RoomListBinding) mBinding).refreshLayout.setOnRefreshListener(() -> loadRoomHomeInfo());

        // Reloads on each UpdateFunEvent after switching to the main thread, because the load
        // touches views. bindToLifecycle ends the subscription with the lifecycle.
        RxBus.get().toObservable(UpdateFunEvent.class).compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    loadRoomHomeInfo();
                });


        // Only the first tab loads right away; the others load once they become visible
        if (position == 0) {
            loadRoomHomeInfo();
        }
    }

    @SuppressLint("CheckResult")
    private void loadRoomHomeInfo() {
        // Each success replaces all content. Both success and error stop the refresh spinner, but
        // only success touches the lists, so a failed load keeps the old items.
        HomeModel.get().getRoomHomeInfo()
                .compose(bindToLifecycle())
                .doOnError(throwable -> {
                    ((RoomListBinding) mBinding).refreshLayout.setRefreshing(false);
                })
                .subscribe(item -> {
                    ((RoomListBinding) mBinding).refreshLayout.setRefreshing(false);
                    items.clear();
                    exposeItems.clear();
                    hotItems.clear();
                    //头条
                    List<FunHeadlinesInfo> headlines = item.getHeadlines();
                    if (headlines != null) {
                        HomeItem homeItem = new HomeItem(1);
                        homeItem.setHeadlines(headlines);
                        // Inserting at index 0 keeps the headline row first, ahead of everything
                        // added later.
                        items.add(0, homeItem);
                    }
                    FunRoomInfo expose = item.getExpose();
                    if (expose != null) {
                        // The expose room is marked as attention before it becomes the first grid
                        // cell.
                        expose.setAttention(true);
                        HomeItem homeItem = new HomeItem(2);
                        homeItem.setExpose(expose);
                        exposeItems.add(homeItem);
                    }
                    //更多房间
                    List<FunRoomInfo> hot = item.getHot();
                    // When a hot list is present, appendExposeItems adds the grid block to items
                    // itself. Otherwise only the expose cell, if any, is added here.
                    if (hot != null) {
                        appendExposeItems(hot);
                    } else {
                        items.addAll(exposeItems);
                    }
                    FunRoomRank rank = item.getRank();
                    // The rank row goes after the grid block and before the overflow hot rooms.
                    if (rank != null) {
                        HomeItem homeItem = new HomeItem(3);
                        homeItem.setRank(rank);
                        items.add(homeItem);
                    }

                    items.addAll(hotItems);
                    adapter.setNewData(items);
                }, throwable -> {
                });
    }

    /**
     * Splits the hot rooms between the grid block and the overflow list, then appends the block to
     * items. The block aims at 6 cells, so without an expose cell the first 6 rooms fill it and
     * with one the first 5 do. For example, an expose room plus 8 hot rooms gives 6 grid cells and
     * 3 overflow items, while 8 hot rooms alone give 6 cells and 2 overflow items.
     */
    private void appendExposeItems(List<FunRoomInfo> roomInfos) {
        if (CollectionUtils.isEmpty(roomInfos)) {
            // An empty hot list still yields one full grid row, either two blank cells or one
            // blank beside the expose cell.
            if (CollectionUtils.isEmpty(exposeItems)) {
                for (int i = 0; i < 2; i++) {
                    HomeItem homeItem = new HomeItem(2);
                    homeItem.setExpose(new FunRoomInfo());
                    exposeItems.add(homeItem);
                }
            } else {
                HomeItem homeItem = new HomeItem(2);
                homeItem.setExpose(new FunRoomInfo());
                exposeItems.add(homeItem);
            }
            items.addAll(exposeItems);
            return;
        }

        if (CollectionUtils.isEmpty(exposeItems)) {
            for (int i = 0; i < roomInfos.size(); i++) {
                if (i < 6) {
                    HomeItem homeItem = new HomeItem(2);
                    homeItem.setExpose(roomInfos.get(i));
                    exposeItems.add(homeItem);
                } else {
                    HomeItem homeItem = new HomeItem(4);
                    homeItem.setExpose(roomInfos.get(i));
                    hotItems.add(homeItem);
                }
            }
        } else {
            for (int i = 0; i < roomInfos.size(); i++) {
                if (i < 5) {
                    HomeItem homeItem = new HomeItem(2);
                    homeItem.setExpose(roomInfos.get(i));
                    exposeItems.add(homeItem);
                } else {
                    HomeItem homeItem = new HomeItem(4);
                    homeItem.setExpose(roomInfos.get(i));
                    hotItems.add(homeItem);
                }
            }
        }
        // One hot room and no expose cell would leave a lone cell, so a blank one completes the
        // row. With an expose cell a single room already makes two cells, and exposeItems.size()
        // is then 2.
        if (roomInfos.size() == 1 && exposeItems.size() == 1) {
            HomeItem homeItem = new HomeItem(2);
            homeItem.setExpose(new FunRoomInfo());
            exposeItems.add(homeItem);
        }
        items.addAll(exposeItems);
    }

}
