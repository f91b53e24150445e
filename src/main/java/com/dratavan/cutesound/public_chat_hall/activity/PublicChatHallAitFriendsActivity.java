/*
 * Builds three lists from the first page of the current user's followed and fan lists, plus a
 * search list, and keeps one map of picks shared by all four. onAitFriend keeps that map in step
 * with incoming AitFriendEvents, and syncPicks re-marks every list from it whenever a list is
 * shown, data arrives or a select-changed event comes in. The screen registers with EventBus in
 * onCreate and unregisters in onDestroy, so events count only while it is alive. done() turns the
 * map into two aligned lists.
 */
package com.dratavan.cutesound.public_chat_hall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.public_chat_hall.adapter.AitFriendsSearchAdapter;
import com.dratavan.cutesound.public_chat_hall.adapter.PublicChatHallAttentionListAdapter;
import com.dratavan.cutesound.public_chat_hall.adapter.PublicChatHallFansViewAdapter;
import com.dratavan.cutesound.public_chat_hall.adapter.PublicChatHallFriendListAdapter;
import com.dratavan.cutesound.public_chat_hall.bean.PublicChatHallAttentionInfo;
import com.dratavan.cutesound.public_chat_hall.bean.PublicChatHallFansInfo;
import com.dratavan.cutesound.public_chat_hall.bean.PublicChatHallFriendInfo;
import com.dratavan.cutesound.public_chat_hall.bean.PublicChatHallSearchRoomInfo;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendEvent;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendsEvent;
import com.dratavan.cutesound.public_chat_hall.event.AitSelectChangedEvent;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Picks users to mention: friends (who follow each other with the user), the users followed, the
 * fans, or a search by nick. The rows post what is picked; "done" posts the picks as one
 * AitFriendsEvent (uids and, at the same index, nicks) and closes.
 */
public class PublicChatHallAitFriendsActivity extends BaseActivity {
    /**
     * Only page 1 of each list is fetched, so at most 100 followed users and 100 fans are shown,
     * and friends are found only among them.
     */
    private static final int PAGE_SIZE = 100;
    /** uid to nick, in the order picked. */
    private final Map<String, String> picks = new LinkedHashMap<>();
    /**
     * One adapter per list, kept for the screen's life; the recycler view swaps between them
     * rather than reloading.
     */
    private final PublicChatHallFriendListAdapter friendAdapter = new PublicChatHallFriendListAdapter();
    private final PublicChatHallAttentionListAdapter attentionAdapter = new PublicChatHallAttentionListAdapter(new ArrayList<>());
    private final PublicChatHallFansViewAdapter fansAdapter = new PublicChatHallFansViewAdapter(new ArrayList<>());
    private final AitFriendsSearchAdapter searchAdapter = new AitFriendsSearchAdapter();
    private RecyclerView recyclerView;
    private TextView[] tabs;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PublicChatHallAitFriendsActivity.class));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_chat_hall_ait_friends);
        initTitleBar(getString(R.string.ait_friends_title));
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tabs = new TextView[]{findViewById(R.id.tv_tab_friend), findViewById(R.id.tv_tab_attention), findViewById(R.id.tv_tab_fans)};
        // Same order as tabs, so tab i shows adapters[i].
        BaseQuickAdapter[] adapters = {friendAdapter, attentionAdapter, fansAdapter};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> showTab(adapters[index], index));
        }
        // A row tap toggles its box, which posts the pick.
        BaseQuickAdapter.OnItemChildClickListener toggle = (adapter, view, position) -> view.findViewById(R.id.cb_friend).performClick();
        // One listener serves the three tab lists; it finds the row's box by id, so each row
        // layout must hold cb_friend.
        friendAdapter.setOnItemChildClickListener(toggle);
        attentionAdapter.setOnItemChildClickListener(toggle);
        fansAdapter.setOnItemChildClickListener(toggle);
        findViewById(R.id.tv_done).setOnClickListener(v -> done());
        EditText etSearch = findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search key action runs a search and is reported as handled; other editor
            // actions fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(v.getText().toString().trim());
            return actionId == EditorInfo.IME_ACTION_SEARCH;
        });
        showTab(friendAdapter, 0);
        // Registered after the views and adapters exist, since the select-changed handler walks
        // the adapters.
        EventBus.getDefault().register(this);

        long uid = AuthModel.get().getCurrentUid();
        // zip waits for both lists; if either request fails, no list is filled and only a toast
        // shows.
        Single.zip(AttentionModel.get().getAttentionList(uid, 1, PAGE_SIZE), AttentionModel.get().getFansList(uid, 1, PAGE_SIZE),
                (following, fans) -> {
                    Set<Long> fanUids = new HashSet<>();
                    List<PublicChatHallFansInfo> fanRows = new ArrayList<>();
                    for (UserInfo fan : fans) {
                        fanUids.add(fan.getUid());
                        fanRows.add(new PublicChatHallFansInfo(fan));
                    }
                    List<PublicChatHallFriendInfo> friendRows = new ArrayList<>();
                    List<PublicChatHallAttentionInfo> followRows = new ArrayList<>();
                    for (UserInfo user : following) {
                        followRows.add(new PublicChatHallAttentionInfo(user));
                        // A friend is a followed user who is also among the fans: following A, B,
                        // C with fans B, C, D gives friends B and C, followed rows A, B, C and fan
                        // rows B, C, D.
                        if (fanUids.contains(user.getUid())) friendRows.add(new PublicChatHallFriendInfo(user));
                    }
                    friendAdapter.setNewData(friendRows);
                    attentionAdapter.setNewData(followRows);
                    fansAdapter.setNewData(fanRows);
                    return true;
                })
                .compose(bindToLifecycle())
                .subscribe(ok -> syncPicks(), e -> toast(e.getMessage()));
    }

    private void showTab(BaseQuickAdapter adapter, int index) {
        for (int i = 0; i < tabs.length; i++) tabs[i].setSelected(i == index);
        // Marks are refreshed before the adapter is attached, so the list binds with the current
        // picks.
        syncPicks();
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    private void search(String key) {
        // A blank key does nothing and keeps the current list.
        if (TextUtils.isEmpty(key)) return;
        AvRoomModel.get().roomSearch(key)
                .compose(bindToLifecycle())
                .subscribe(users -> {
                    List<PublicChatHallSearchRoomInfo> rows = new ArrayList<>();
                    for (UserInfo user : users) {
                        // The current user is left out of the results.
                        if (user.getUid() != AuthModel.get().getCurrentUid()) rows.add(new PublicChatHallSearchRoomInfo(user));
                    }
                    searchAdapter.setNewData(rows);
                    // No tab is highlighted while search results show; tapping a tab returns to
                    // that list.
                    for (TextView tab : tabs) tab.setSelected(false);
                    syncPicks();
                    recyclerView.setAdapter(searchAdapter);
                }, e -> toast(e.getMessage()));
    }

    /** Marks in every list the users picked so far. */
    private void syncPicks() {
        // Uids are compared as strings because picks are keyed by the event's string uid; uid 1001
        // matches key "1001".
        for (PublicChatHallFriendInfo row : friendAdapter.getData()) row.setSelected(picks.containsKey(String.valueOf(row.getUserInfo().getUid())));
        for (PublicChatHallAttentionInfo row : attentionAdapter.getData()) row.setSelected(picks.containsKey(String.valueOf(row.getAttentionInfo().getUid())));
        for (PublicChatHallFansInfo row : fansAdapter.getData()) row.setSelected(picks.containsKey(String.valueOf(row.getFansInfo().getUid())));
        for (PublicChatHallSearchRoomInfo row : searchAdapter.getData()) row.setSelected(picks.containsKey(String.valueOf(row.getUserInfo().getUid())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAitFriend(AitFriendEvent event) {
        // Type "0" adds or renames a pick, any other type removes it; re-adding a uid keeps its
        // first position in the order, and removing an unpicked uid changes nothing.
        if ("0".equals(event.getType())) {
            picks.put(event.getUid(), event.getNick());
        } else {
            picks.remove(event.getUid());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectChanged(AitSelectChangedEvent event) {
        // Re-marks all four lists from the current picks.
        syncPicks();
    }

    private void done() {
        if (!picks.isEmpty()) {
            // Both copies follow the map's pick order, so they stay aligned, and later changes to
            // the map do not reach the event.
            EventBus.getDefault().post(new AitFriendsEvent(new ArrayList<>(picks.keySet()), new ArrayList<>(picks.values())));
        }
        // Closes even when nothing was picked, in which case no event is posted.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate; without it EventBus keeps a reference to this finished
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
