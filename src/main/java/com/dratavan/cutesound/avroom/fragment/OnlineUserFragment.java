/*
 * Shows the room's online members in one list, built once when the page is set up. The fixed
 * members (`queryOnlineList`) and the guests are queried together, with up to `LIMIT` each. The
 * results are zipped with the fixed members first, and every member is wrapped with its on-mic,
 * admin and owner flags. The list reaches the adapter on the main thread while the fragment's
 * lifecycle lasts. A failure shows its message as a toast. The adapter is disposed when the view
 * is destroyed.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.OnlineUserAdapter;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The "在线用户" page of the room rankings: who is in the room now, the online owner and managers
 * first, each marked as owner, manager or on a mic. Members who leave drop out of the list.
 */
public class OnlineUserFragment extends BaseFragment {
    /**
     * Cap for each of the two queries, so the list can hold up to 1000 rows.
     */
    private static final int LIMIT = 500;

    private OnlineUserAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_online_user;
    }

    @Override
    public void initiate() {
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new OnlineUserAdapter(false);
        recyclerView.setAdapter(adapter);
        RoomBaseModel model = new RoomBaseModel();
        // `zipWith` waits for both queries. If either fails, the whole load fails and nothing is
        // shown.
        model.queryOnlineList(LIMIT).zipWith(model.queryGuestList(LIMIT), (fixed, guests) -> {
            List<OnlineChatMember> members = new ArrayList<>();
            for (ChatRoomMember member : fixed) {
                members.add(online(member));
            }
            for (ChatRoomMember member : guests) {
                members.add(online(member));
            }
            return members;
        }).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(adapter::setNewData, e -> toast(e.getMessage()));
    }

    private static OnlineChatMember online(ChatRoomMember member) {
        String account = member.getAccount();
        // The flags are read from AvRoomDataManager at load time and are not refreshed later by
        // this fragment. The admin flag comes from the chat room member type.
        return new OnlineChatMember(member, AvRoomDataManager.get().isOnMic(account),
                member.getMemberType() == MemberType.ADMIN, AvRoomDataManager.get().isRoomOwner(account));
    }

    @Override
    public void onDestroyView() {
        // The adapter is null if `initiate` never ran for this view.
        if (adapter != null) {
            adapter.dispose();
        }
        super.onDestroyView();
    }
}
