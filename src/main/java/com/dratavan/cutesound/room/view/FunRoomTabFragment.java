/*
 * Shows one tab's fun rooms as a two-column grid, fetching 15-room pages from HomeModel for the
 * tab id taken from the arguments. A first-page reload runs each time the tab becomes visible to
 * the user, on pull-to-refresh, and on any UpdateFunEvent posted on RxBus. Scrolling to the end
 * fetches the next page. pageIndex and items are shared by every path: a reload resets the page to
 * 1 and rebuilds items, while load-more appends to the same list the adapter displays.
 */
package com.dratavan.cutesound.room.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.CommonListBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.home.adapter.HomeAdapter;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.home.bean.FunRoomInfo;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.room.event.UpdateFunEvent;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.mellador.siyu.circle.widget.CircleLoadMoreView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 玩乐房间列表
 */

@LayoutId(R.layout.fragment_room_common)
public class FunRoomTabFragment extends BaseVmFragment<CommonListBinding, BaseViewModel> {

    private GridLayoutManager layoutManager;
    private HomeAdapter adapter;
    private boolean visibleLoaded = false;
    /**
     * One-based page number. The load-more listener raises it before each request, a reload sets
     * it back to 1, and a failed load-more steps it back down so the same page is asked for again.
     */
    private int pageIndex = 1;

    /**
     * The same list instance backs the adapter, so handleRooms changes it in place and then
     * notifies the adapter.
     */
    private List<HomeItem> items = new ArrayList<>();

    private int tabId;

    /**
     * The tab id is kept in the fragment arguments under "tab_id", so it is restored when the
     * system recreates the fragment.
     */
    public static FunRoomTabFragment newInstance(int tabId) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", tabId);
        FunRoomTabFragment fragment = new FunRoomTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            tabId = bundle.getInt("tab_id");
        } else {
            // With no arguments the tab id becomes -1, and that value is still sent as the tab in
            // every request.
            tabId = -1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the tab becomes visible it logs a page event for tab ids 11, 12, 3, 5 and 6,
        // and for any id it reloads page one. Coming back to the tab therefore refetches the list.
        if (isVisibleToUser) {
            if (tabId == 11) {
                StatisticManager.Instance().onEvent("Page_Home_FunMale", "首页-娱乐-男神");
            } else if (tabId == 12) {
                StatisticManager.Instance().onEvent("Page_Home_FunFemale", "首页-娱乐-女神");
            } else if (tabId == 3) {
                StatisticManager.Instance().onEvent("Page_Home_FunFriends", "首页-娱乐-交友");
            } else if (tabId == 5) {
                StatisticManager.Instance().onEvent("Page_Home_FunSing", "首页-娱乐-点唱");
            } else if (tabId == 6) {
                StatisticManager.Instance().onEvent("Page_Home_FunRadio", "首页-娱乐-电台");
            }
            visibleLoaded = true;
            loadData(true);
        }
    }

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    public void initiate() {
        layoutManager = new GridLayoutManager(getActivity(), 2);

        mBinding.recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter(getActivity(), items);
        adapter.setRoomSource(AvRoomModel.CHILD_TAG);
        // Type 2 and type 4 items take one of the two spans, so they sit two to a row. Any other
        // type fills the whole row.
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            HomeItem item = adapter.getItem(position);
            if (item.getItemType() == 2
                    || item.getItemType() == 4) {
                return 1;
            } else {
                return gridLayoutManager.getSpanCount();
            }
        });
        adapter.setLoadMoreView(new CircleLoadMoreView());
        // The page number is advanced before the request. onError undoes the step if the request
        // fails.
        adapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            loadData(false);
        }, mBinding.recyclerView);
        mBinding.recyclerView.setAdapter(adapter);

        mBinding.refreshLayout.setOnRefreshListener(() -> {
            loadData(true);
        });
        // bindToLifecycle ends this subscription with the fragment's lifecycle. Events are
        // delivered on the main thread because the reload touches the views.
        RxBus.get().toObservable(UpdateFunEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<UpdateFunEvent>) updateFunEvent -> {
                    loadData(true);
                });
    }

    /**
     * 获取房间数据
     * @param reload 重新刷新
     */
    @SuppressLint("CheckResult")
    private void loadData(boolean reload) {

        if (reload) {
            pageIndex = 1;
        }
        // The page size is 15. A reply with fewer than 15 rooms is treated below as the last page.
        HomeModel.get().getNewMainDataByTab(tabId,pageIndex, 15)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<FunRoomInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FunRoomInfo> funRoomlist) {
                        handleRooms(funRoomlist);
                    }

                    private void handleRooms(List<FunRoomInfo> funRoomlist) {
                        // On a reload the spinner is stopped, items is cleared and rebuilt through
                        // showRooms, and the list is handed back with setNewData. For example, 15
                        // rooms keep load-more enabled through loadMoreComplete, while 7 rooms or
                        // a null reply call loadMoreEnd.
                        if (reload) {
                            mBinding.refreshLayout.setRefreshing(false);
                            items.clear();
                            if (funRoomlist != null) {
                                showRooms(funRoomlist);
                            }
                            adapter.setNewData(items);
                            if (funRoomlist != null && funRoomlist.size() >= 15) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }

                        } else {
                            // Load-more wraps each room as a type-2 item and appends it without
                            // the placeholder padding that showRooms adds.
                            for (int i = 0; i < funRoomlist.size(); i++) {
                                HomeItem item = new HomeItem(2);
                                item.setExpose(funRoomlist.get(i));
                                items.add(item);
                            }
                            adapter.notifyDataSetChanged();
                            if (funRoomlist!= null && funRoomlist.size() >= 15) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed reload only stops the spinner and keeps the rows already shown.
                        // A failed load-more rolls the page back and puts the footer into its
                        // retry state.
                        if (reload) {
                            mBinding.refreshLayout.setRefreshing(false);
                        } else {
                            pageIndex--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Pads the grid so the first row is never half empty. An empty list gives two type-2 items
     * holding blank FunRoomInfo, a single room gets one blank partner, and two or more rooms are
     * added unchanged.
     */
    private void showRooms(List<FunRoomInfo> rooms) {
        List<HomeItem> roomNodes = new ArrayList<>();
        if (CollectionUtils.isEmpty(rooms)) {
            for (int i = 0; i < 2; i++) {
                HomeItem item = new HomeItem(2);
                item.setExpose(new FunRoomInfo());
                roomNodes.add(item);
            }
            items.addAll(roomNodes);
            return;
        }
        for (int i = 0; i < rooms.size(); i++) {
            HomeItem item = new HomeItem(2);
            item.setExpose(rooms.get(i));
            roomNodes.add(item);
        }
        if (rooms.size() == 1) {
            HomeItem item = new HomeItem(2);
            item.setExpose(new FunRoomInfo());
            roomNodes.add(item);
        }
        items.addAll(roomNodes);
    }

}
