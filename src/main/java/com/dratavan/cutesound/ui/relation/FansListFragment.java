/*
 * Paged list of the current user's fans, fetched 15 at a time from AttentionModel and shown
 * through FansViewAdapter with swipe-to-refresh and scroll-triggered load-more. Refresh and reload
 * reset mPage to 1, load-more advances it, and onRefreshing requests that page and routes the
 * result to onGetMyFansList or onGetMyFansListFail. A row tap opens a gift confirmation when
 * hosted by SelectFriendActivity, otherwise a chat or profile depending on type; the follow button
 * follows the fan back and marks the row as mutual.
 */
package com.dratavan.cutesound.ui.relation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.dratavan.cutesound.ui.relation.adapter.FansViewAdapter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.NetworkUtil2;

import java.util.ArrayList;
import java.util.List;

public class FansListFragment extends BaseFragment {
    public static final String TYPE = "type";
    private FansViewAdapter adapter;
    private SelectFriendActivity friendActivity;
    /**
     * Page to request next, starting at 1; load-more raises it before the request and a failed
     * load-more lowers it again.
     */
    private int mPage = 1;
    /**
     * Stamped onto each request's result and compared in the handlers, which only act when the two
     * values match.
     */
    private int mPageType;
    private RecyclerView mRecyclerView;
    private List<UserInfo> mFansInfoList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Selects the row-tap target and the follow-back statistic; 5 means chat instead of profile.
     */
    private int type;

    /**
     * Sets "isSend" and type but not page_type, so mPageType reads as 0 for fragments built here.
     */
    public static FansListFragment newInstance(boolean flag, int state) {
        FansListFragment frag = new FansListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSend", flag);
        args.putInt(TYPE, state);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Sets only page_type, so type reads as 0 and row taps open the profile rather than the chat.
     */
    public static FansListFragment newInstance(int pageType) {
        FansListFragment frag = new FansListFragment();
        Bundle args = new Bundle();
        args.putInt("page_type", pageType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void onInitArguments(Bundle args) {
        super.onInitArguments(args);
        // Bundle.getInt returns 0 for a missing key, which is why each factory leaves the other
        // field at 0.
        if (args != null) {
            this.mPageType = args.getInt("page_type");
            this.type = args.getInt(TYPE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // friendActivity stays null for any other host; its presence switches row taps to the gift
        // confirmation path.
        if (activity instanceof SelectFriendActivity) {
            this.friendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void onFindViews() {
        this.mRecyclerView = (RecyclerView) this.mView.findViewById(R.id.recycler_view);
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) this.mView.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void onSetListener() {
        this.adapter = new FansViewAdapter(this.mFansInfoList);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter ada, View view, int i) {
                UserInfo userInfo = FansListFragment.this.adapter.getItem(i);
                if (userInfo == null) {
                    return;
                }
                if (FansListFragment.this.friendActivity != null) {
                    FansListFragment.this.friendActivity.showGiftConfirm(String.valueOf(userInfo.getUid()), userInfo.getAvatar(), userInfo.getNick());
                } else if (90000000 != userInfo.getUid()) {
                    if (FansListFragment.this.type == 5) {
                        NimRoomP2PMessageActivity.start(FansListFragment.this.getActivity(), String.valueOf(userInfo.getUid()));
                    } else {
                        UserProfileNavigator.openUserProfile(FansListFragment.this.getActivity(), userInfo.getUid());
                    }
                }
            }
        });
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            public void onItemChildClick(BaseQuickAdapter ada, View view, final int position) {
                final UserInfo userInfo = FansListFragment.this.adapter.getItem(position);
                if (userInfo == null) {
                    return;
                }
                // Only the follow button is registered for child clicks by FansViewAdapter, so
                // this is the follow-back action.
                if (view.getId() == R.id.tv_attention) {
                    if (FansListFragment.this.type == 5) {
                        StatisticManager.Instance().onEvent("Btn_Room_News_ReFans", "直播间-消息-粉丝-回粉");
                    }
                    // On success the row is set to focus status 2 and rebound, so the adapter
                    // hides the follow button and shows the followed icon.
                    AttentionModel.get().addAttention(AuthModel.get().getCurrentUid(), userInfo.getUid()).compose(bindToLifecycle()).subscribe(result -> {
                        userInfo.setFocusStatus(2);
                        FansListFragment.this.adapter.notifyItemChanged(position);
                        FansListFragment.this.onAddPraise();
                    }, throwable -> FansListFragment.this.toast(throwable.getMessage()));
                }
            }
        });
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Refresh always restarts from the first page, which makes the handler replace the
                // list instead of appending.
                FansListFragment.this.mPage = 1;
                FansListFragment.this.onRefreshing();
            }
        });
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            public void onLoadMoreRequested() {
                // The page advances before the request; on failure onGetMyFansListFail steps it
                // back.
                FansListFragment.this.mPage++;
                FansListFragment.this.onRefreshing();
            }
        }, this.mRecyclerView);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.mRecyclerView.setAdapter(this.adapter);
    }

    @Override
    public void initiate() {
        showLoading();
        onRefreshing();
    }

    @SuppressLint({"CheckResult"})
    private void onRefreshing() {
        // Page size 15 here matches the short-page check in onGetMyFansList; exactly one of result
        // or throwable is non-null.
        AttentionModel.get().getFansList(AuthModel.get().getCurrentUid(), this.mPage, 15).compose(bindToLifecycle()).subscribe((result, throwable) -> {
            if (throwable != null) {
                onGetMyFansListFail(throwable.getMessage(), this.mPageType, this.mPage);
            } else {
                onGetMyFansList(result, this.mPageType, this.mPage);
            }
        });
    }

    public void onGetMyFansList(List<UserInfo> userInfoList, int pageType, int mPage) {
        // Adopts the page the request was made for, which is the current page since onRefreshing
        // passes mPage itself.
        this.mPage = mPage;
        if (pageType == this.mPageType) {
            if (!CollectionUtils.isEmpty(userInfoList)) {
                // The first page replaces the adapter's data; fewer than 15 rows means no more
                // pages, so load-more is switched off, e.g. 9 fans gives one page and no further
                // request.
                if (this.mPage == 1) {
                    hideStatus();
                    this.mSwipeRefreshLayout.setRefreshing(false);
                    this.mFansInfoList.clear();
                    this.adapter.setNewData(userInfoList);
                    if (userInfoList.size() < 15) {
                        this.adapter.setEnableLoadMore(false);
                    }
                } else {
                    this.adapter.addData(userInfoList);
                    this.adapter.loadMoreComplete();
                }
            } else if (this.mPage == 1) {
                this.mSwipeRefreshLayout.setRefreshing(false);
                List<UserInfo> orderNumberInfoList = new ArrayList<>();
                this.adapter.setNewData(orderNumberInfoList);
                showNoData(getString(R.string.no_fan_text));
            } else {
                this.adapter.loadMoreEnd(true);
            }
        }
    }

    public void onGetMyFansListFail(String error, int pageType, int mPage) {
        this.mPage = mPage;
        if (pageType == this.mPageType) {
            // A first page failure stops the spinner, and shows the network error view when the
            // device is offline, otherwise hides the loading view and toasts the error message.
            if (this.mPage == 1) {
                this.mSwipeRefreshLayout.setRefreshing(false);
                if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
                    showNetworkErr();
                } else {
                    hideStatus();
                    toast(error);
                }
            } else {
                // Stepping back lets the next load-more retry the same page, e.g. page 3 fails,
                // mPage returns to 2, and the next scroll requests 3 again.
                this.mPage--;
                this.adapter.loadMoreFail();
                toast(error);
            }
        }
    }

    private void onAddPraise() {
        toast(getString(R.string.fan_success));
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Reload from the error or empty view starts over at the first page.
        this.mPage = 1;
        onRefreshing();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }
}
