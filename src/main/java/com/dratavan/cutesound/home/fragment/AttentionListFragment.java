/*
 * Shows the current user's followed accounts as a pull-to-refresh list fetched from
 * AttentionModel, 15 users per page. initiate loads page 1, a swipe or a reload resets pageIndex
 * to 1, and the adapter's load-more hook advances it. Every result goes to onListLoaded and every
 * failure to onListLoadFailed, and both use pageIndex to decide whether to replace the list or
 * append to it. A tap hands the user to a SelectFriendActivity host, opens
 * NimRoomP2PMessageActivity or opens a profile. The follow icon unfollows after a confirm dialog
 * and then reloads from page 1.
 */
package com.dratavan.cutesound.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.dratavan.cutesound.ui.relation.adapter.AttentionListAdapter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.NetworkUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表
 */
public class AttentionListFragment extends BaseFragment {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AttentionListAdapter attentionAdapter;
    private List<UserInfo> userList = new ArrayList<>();
    /**
     * Read from the "type" argument. A value of 5 makes taps open NimRoomP2PMessageActivity
     * instead of the profile page.
     */
    private int listType;
    /**
     * One-based number of the page last requested. Every load path shares it, and it is stepped
     * back down when a load-more fails.
     */
    private int pageIndex = 1;
    /**
     * Set only when the host activity is a SelectFriendActivity. While it is non-null, taps pass
     * the user's uid, avatar and nick to the host's showGiftConfirm.
     */
    private SelectFriendActivity selectFriendActivity;

    /**
     * Only "type" is read back, in onInitArguments; "isSend" is stored but this class never reads
     * it.
     */
    public static AttentionListFragment newInstance(boolean isSend, int type) {
        AttentionListFragment attentionListFragment = new AttentionListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSend", isSend);
        bundle.putInt("type", type);
        attentionListFragment.setArguments(bundle);
        return attentionListFragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before the views exist, so the host is already known when onSetListener
        // installs the click handlers.
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);
        if (arguments != null) {
            listType = arguments.getInt("type");
        }
    }

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetListener() {
        attentionAdapter = new AttentionListAdapter(userList);
        // A picking host takes priority over the ignored uid, because that check sits only in the
        // else branch. A position with no item does nothing.
        attentionAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserInfo userInfo = attentionAdapter.getItem(position);
            if (userInfo == null) return;
            if (selectFriendActivity != null) {
                selectFriendActivity.showGiftConfirm(String.valueOf(userInfo.getUid()), userInfo.getAvatar(), userInfo.getNick());
            } else {
                // uid 90000000 不响应点击
                if (90000000L == userInfo.getUid()) return;

                if (listType == 5) {
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(userInfo.getUid()));
                } else {
                    UserProfileNavigator.openUserInfoPage(getActivity(), userInfo.getUid());
                }
            }
        });

        attentionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            UserInfo userInfo = attentionAdapter.getItem(position);
            if (userInfo == null) return;
            if (view.getId() == R.id.iv_followed) {

                // The dialog text depends on focus status: 1 warns that the friend relation ends
                // too, 2 asks plainly, and any other value shows the dialog with an empty message.
                String tip = "";
                int focusStatus = userInfo.getFocusStatus();
                if (focusStatus == 1) {
                    tip = "取消关注将不再是好友关系，确定取消关注？";
                } else if (focusStatus == 2) {
                    tip = "确定取消关注？";
                }
                getDialogManager().showOkCancelDialog(tip, true, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        getDialogManager().dismissDialog();
                        // After unfollowing, the list is reloaded from page 1.
                        AttentionModel.get().removeAttention(AuthModel.get().getCurrentUid(), userInfo.getUid())
                                .subscribe(result -> reloadList(), throwable -> toast(throwable.getMessage()));
                    }
                });
            }
        });
        // A pull-to-refresh restarts from page 1, so onListLoaded replaces the list instead of
        // appending to it.
        refreshLayout.setOnRefreshListener(() -> {
            pageIndex = 1;
            loadAttentionList();
        });

        // 加载更多
        attentionAdapter.setOnLoadMoreListener(() -> {
            // The page number goes up before loading. If this page fails, onListLoadFailed steps
            // it back so the next scroll asks for the same page again.
            pageIndex++;
            loadAttentionList();
        }, recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(attentionAdapter);
    }

    @Override
    public void initiate() {
        // The loading state is cleared by hideStatus once page 1 arrives with data, or replaced by
        // the no-data or network-error view.
        showLoading();
        loadAttentionList();
    }

    /**
     * 查询关注列表
     */
    @SuppressLint("CheckResult")
    private void loadAttentionList() {

        // Each page holds 15 users, which matches the short-page check in onListLoaded. Both
        // callbacks read the pageIndex field when the answer arrives, not when the request was
        // sent. Failures are handled in doOnError, and the empty error consumer is still needed so
        // RxJava does not treat the error as unhandled.
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), pageIndex, 15)
                .doOnError(throwable -> onListLoadFailed(throwable.getMessage(), pageIndex))
                .subscribe(list -> onListLoaded(list, pageIndex), throwable -> { });
    }

    public void onListLoaded(List<UserInfo> list, int pageIndex) {
        this.pageIndex = pageIndex;

        // There are four cases. Page 1 with users replaces the list, a later page with users is
        // appended, an empty page 1 shows the no-attention view, and an empty later page ends
        // load-more.
        if (!CollectionUtils.isEmpty(list)) {
            if (this.pageIndex == 1) {
                hideStatus();
                this.refreshLayout.setRefreshing(false);
                userList.clear();
                attentionAdapter.setNewData(list);
                // A short first page means nothing more can be fetched. For example, 8 users on
                // page 1 turns load-more off, while exactly 15 keeps it on and lets a later empty
                // page call loadMoreEnd.
                if (list.size() < 15) {
                    attentionAdapter.setEnableLoadMore(false);
                }
            } else {
                //加载更多
                attentionAdapter.addData(list);
                attentionAdapter.loadMoreComplete();
            }
        } else {
            if (this.pageIndex == 1) {
                this.refreshLayout.setRefreshing(false);
                List<UserInfo> users = new ArrayList<>();
                // A new empty list removes any rows left from an earlier load before the no-data
                // view appears.
                attentionAdapter.setNewData(users);
                showNoData(getString(R.string.no_attention_text));
            } else {
                // Ends load-more for good once a later page comes back empty; the true argument
                // hides the end footer.
                attentionAdapter.loadMoreEnd(true);
            }
        }

    }

    public void onListLoadFailed(String error, int pageIndex) {
        this.pageIndex = pageIndex;
        // On page 1, an error view appears only when the network is unavailable; other failures
        // just stop the refresh spinner.
        if (this.pageIndex == 1) {
            this.refreshLayout.setRefreshing(false);
            if (!NetworkUtil2.isNetworkAvailable(getActivity())) showNetworkErr();
        } else {
            //加载更多失败
            this.pageIndex--;
            // The decrement just above undoes the increment from the load-more listener. A failed
            // page 3 puts pageIndex back to 2, so the next load-more asks for page 3 again.
            attentionAdapter.loadMoreFail();
            toast(error);
        }
    }

    /**
     * Runs after a successful unfollow so that a fresh first page no longer contains the removed
     * user.
     */
    private void reloadList() {
        pageIndex = 1;
        loadAttentionList();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // A retry from the error view starts over at page 1.
        pageIndex = 1;
        loadAttentionList();
    }
}
