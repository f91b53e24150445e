/*
 * Lists the current room's managers and removes one on tap. onCreate sets up the list, runs query,
 * turns each ChatRoomMember into a UserInfo and shows the result on the main thread. A tap calls
 * remove; on success the screen drops that user from the adapter and shows the list again.
 * titleRes, query and remove are the hooks a subclass overrides to reuse the screen for another
 * member list.
 */
package com.dratavan.cutesound.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.RoomBlackAdapter;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.net.api.callback.CallBack;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The current room's managers, each with a button that takes the manager role away.
 */
public class RoomManagerListActivity extends BaseActivity implements RoomBlackAdapter.BlackItemClickListener {
    /**
     * Passed as the limit to both the manager and the blacklist queries. The screen loads once and
     * has no paging.
     */
    static final int LIMIT = 500;

    protected final RoomBaseModel model = new RoomBaseModel();
    private RoomBlackAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomManagerListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_member_list);
        initTitleBar(getString(titleRes()));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomBlackAdapter(R.layout.item_room_black, 56);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The query runs once per creation of the screen. After a removal, the list is edited
        // locally rather than fetched again.
        query().map(members -> {
            List<UserInfo> users = new ArrayList<>();
            for (ChatRoomMember member : members) {
                UserInfo user = new UserInfo();
                // The uid set here is what onUserClicked turns back into the account string passed
                // to remove.
                user.setUid(AccountUtils.parseLong(member.getAccount()));
                user.setNick(member.getNick());
                user.setAvatar(member.getAvatar());
                users.add(user);
            }
            return users;
        }).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::show, e -> toast(e.getMessage()));
    }

    protected int titleRes() {
        return R.string.room_manager_list;
    }

    protected Single<List<ChatRoomMember>> query() {
        return model.queryManagerList(LIMIT);
    }

    protected void remove(String account, CallBack<ChatRoomMember> callBack) {
        model.markManagerList(AvRoomDataManager.get().getRoomId(), account, false, callBack);
    }

    private void show(List<UserInfo> users) {
        adapter.setNewData(users);
        // show is called both after loading and after each removal, so removing the last user also
        // brings up the empty-list message.
        if (users.isEmpty()) {
            showNoData(getString(R.string.room_member_list_empty));
        }
    }

    @Override
    public void onUserClicked(UserInfo user) {
        remove(String.valueOf(user.getUid()), new CallBack<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember data) {
                // Drops the tapped row from the adapter's own list and applies that list again
                // through show, without querying the server. On failure the row stays and the
                // error text is toasted.
                adapter.getData().remove(user);
                show(adapter.getData());
            }

            @Override
            public void onFail(int code, String error) {
                toast(error);
            }
        });
    }
}
