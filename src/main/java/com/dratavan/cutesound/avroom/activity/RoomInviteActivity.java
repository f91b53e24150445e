/*
 * Shows a paged list of chat room members so the user can pick one, and returns the chosen account
 * plus the caller's position to the activity that started it. Pages are requested through the
 * presenter, which answers through onChatMembers on success and onMemberAction on failure. Each
 * callback overwrites pageIndex with the page it answered, and a success then advances it. After
 * the first page, the cursor for the next page is the enter time of the last member shown. A
 * direct pick and a pick relayed back from the search screen both end in finishWithAccount.
 */
package com.dratavan.cutesound.avroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.ChatRoomMemberAdapter;
import com.dratavan.cutesound.avroom.callback.ViewUtils;
import com.dratavan.cutesound.avroom.callback.ExtendedOnlineMemberView;
import com.dratavan.cutesound.avroom.presenter.RoomInvitePresenter;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.search.InviteSearchActivity;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

@RequiresPresenter(RoomInvitePresenter.class)
public class RoomInviteActivity extends BaseMvpActivity<ExtendedOnlineMemberView, RoomInvitePresenter>
        implements ChatRoomMemberAdapter.ItemClickListener, ChatRoomMemberAdapter.CountListener, ExtendedOnlineMemberView {

    private RecyclerView recyclerView;
    private ChatRoomMemberAdapter memberAdapter;
    /**
     * Opaque index supplied by the caller and echoed back unchanged in the result; it stays
     * Integer.MIN_VALUE when the launching intent carries no "position" extra.
     */
    private int position;

    /**
     * Page number sent with the next request: reset to 1 for a first load, then set from each
     * callback.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout refreshLayout;

    /**
     * Launches with request code 200; the result comes back with result code 100 from
     * finishWithAccount.
     */
    public static void start(FragmentActivity activity, int position) {
        Intent intent = new Intent(activity, RoomInviteActivity.class);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_invite);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        initTitleBar(getString(R.string.title_online));
        Intent intent = getIntent();
        //***配置标题栏
        mTitleBar.addAction(new TitleBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.ic_room_pager_toolbar_search;
            }

            @Override
            public void performAction(View view) {
                InviteSearchActivity.start(RoomInviteActivity.this);
            }

            @Override
            public String getText() {
                return null;
            }
        });
        if (intent != null) {
            position = intent.getIntExtra("position", Integer.MIN_VALUE);
        }
        memberAdapter = new ChatRoomMemberAdapter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(memberAdapter);
        memberAdapter.setCountListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(RoomInviteActivity.this)) {
                    RoomInviteActivity.this.refreshLayout.finishRefresh();
                    return;
                }
                loadFirstPage();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(RoomInviteActivity.this)) {
                    RoomInviteActivity.this.refreshLayout.finishLoadMore();
                    return;
                }

                // The load-more cursor comes from the last loaded member, so an empty list leaves
                // nothing to page from and the spinner is simply stopped.
                List<ChatRoomMember> members = memberAdapter.getMembers();
                if (CollectionUtils.isEmpty(members)) {
                    RoomInviteActivity.this.refreshLayout.finishLoadMore();
                    return;
                }
                ChatRoomMember chatRoomMember = members.get(members.size() - 1);
                long enterTime = chatRoomMember.getEnterTime();
                loadMembers(enterTime);
            }
        });
        showLoading();
        loadFirstPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from another screen with request code 200 and result code 100 is passed through
        // only when it carries a non-empty account, so the caller receives the same extras as for
        // a direct pick.
        if (requestCode == 200 && resultCode == 100) {
            if (data != null && null != data.getExtras()) {
                String account = data.getExtras().getString("account");
                if (!TextUtils.isEmpty(account)) {
                    finishWithAccount(account);
                }
            }
        }
    }

    @Override
    public void onOnlineMembers(List<OnlineChatMember> onlineChatMembers, int i) {

    }

    @Override
    public void onRefresh() {
        ViewUtils.attachView(this);
    }

    /**
     * An enter time of 0 marks a first-page request; load-more passes a real enter time instead.
     */
    public void loadFirstPage() {
        pageIndex = 1;
        loadMembers(0);
    }

    private void loadMembers(long enterTime) {
        getMvpPresenter().loadChatMembers(pageIndex, enterTime);
    }

    /**
     * A failure on page 1 replaces the list with an error state, while a later failure only stops
     * the load-more spinner. pageIndex is not advanced, so a retry asks for the same page again.
     */
    @Override
    public void onMemberAction(String error, int pageIndex) {
        this.pageIndex = pageIndex;
        if (this.pageIndex == 1) {
            refreshLayout.finishRefresh(0);
            showNoData(getString(R.string.data_error));
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    /**
     * Example: loadFirstPage sends page 1 with time 0, and the callback for page 1 clears the
     * list, adds the data and leaves pageIndex at 2. Load-more then sends page 2 with the last
     * member's enter time.
     */
    @Override
    public void onChatMembers(List<ChatRoomMember> data, int pageIndex) {
        this.pageIndex = pageIndex;
        if (this.pageIndex == 1) {
            List<ChatRoomMember> members = memberAdapter.getMembers();
            // Old rows are cleared only when the answer is for page 1, so a refresh replaces the
            // list while load-more appends to it.
            if (!CollectionUtils.isEmpty(members)){
                members.clear();
            }
            refreshLayout.finishRefresh(0);
            if (CollectionUtils.isEmpty(data)) {
                showNoData("暂无可抱用户");
            } else {
                hideStatus();
                memberAdapter.addMembers(data);
            }
        } else {
            refreshLayout.finishLoadMore(0);
            if (!CollectionUtils.isEmpty(data)) {
                memberAdapter.addMembers(data);
            }
        }
        // Runs after any successful answer, even an empty later page, so the following load-more
        // asks for the next page number.
        this.pageIndex++;
    }

    @Override
    public void onClick(ChatRoomMember member) {
        if (member == null) {
            return;
        }
        // 房主离开模式不能抱自己
        if (AvRoomDataManager.get().isLeaveMode()
                && AvRoomDataManager.get().isRoomOwner(member.getAccount())){
            toast("离开模式房主不能抱自己上麦");
            return;
        }

        finishWithAccount(member.getAccount());
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        showLoading();
        loadFirstPage();
    }

    @Override
    public void onCountChanged(int count) {
        // Shows the empty state whenever the adapter reports that no rows remain.
        if (count == 0) {
            showNoData();
        }
    }

    /**
     * Result extras are "account" and "position" under result code 100, matching what
     * onActivityResult checks for relayed picks.
     */
    private void finishWithAccount(String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("position", position);
        setResult(100, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The adapter's subscription is released before the activity is torn down.
        if (memberAdapter != null) {
            memberAdapter.releaseSubscription();
        }
        super.onDestroy();
    }
}
