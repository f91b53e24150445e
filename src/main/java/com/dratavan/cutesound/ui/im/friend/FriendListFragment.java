/*
 * Shows the current user's friends as a list whose taps either open a chat or call the host
 * SelectFriendActivity's showGiftConfirm. Friend account ids come from IMFriendModel on start, on
 * IM login, after the user's own info changes, and on relationship event 2. Each id set is turned
 * into user infos through UserModel and handed to the adapter in map order. The isSend and type
 * arguments are read in initiate and copied to the adapter, and they decide what row and button
 * taps do.
 */
package com.dratavan.cutesound.ui.im.friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendListFragment extends BaseFragment {

    public static final String TYPE = "type";
    private RecyclerView recyclerView;
    private FriendListAdapter adapter;
    /**
     * The list last handed to the adapter. Item clicks index into it by position.
     */
    private List<UserInfo> infoList;
    /**
     * Set only when the host activity is a SelectFriendActivity. Otherwise it stays null and both
     * confirm paths are skipped.
     */
    private SelectFriendActivity selectFriendActivity;

    private boolean send;
    private int type;

    /**
     * isSend and type are stored in the arguments bundle, so they survive re-creation. initiate
     * reads them back.
     */
    public static FriendListFragment newInstance(boolean isSend, int type) {
        FriendListFragment friendListFragment = new FriendListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSend", isSend);
        bundle.putInt(TYPE, type);
        friendListFragment.setArguments(bundle);
        return friendListFragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) context;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers run only
        // while the view exists.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);

    }

    @Override
    @SuppressLint("CheckResult")
    public void initiate() {
        adapter = new FriendListAdapter(R.layout.list_item_friend, 56);
        if (getArguments() != null) {
            send = getArguments().getBoolean("isSend");
            type = getArguments().getInt(TYPE);
        }
        adapter.setSend(send);
        adapter.setType(type);
        // Child clicks come from the send button. The user is read from the adapter's data, not
        // from infoList.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (selectFriendActivity != null) {
                UserInfo userInfo = (UserInfo) adapter1.getData().get(position);
                selectFriendActivity.showGiftConfirm(userInfo.getUid() + "", userInfo.getAvatar(), userInfo.getNick());
            }
        });
        adapter.setHeaderAndEmpty(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setEmptyView(getEmptyView(recyclerView, getString(R.string.no_frenids_text)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Type 4 with a picker host confirms. Failing that, outside send mode, type 5 opens
            // the room chat and any other type opens the plain chat. In send mode without a picker
            // host, nothing happens.
            if (infoList != null && infoList.size() > 0 && infoList.get(position) != null) {

                UserInfo userInfo = infoList.get(position);
                if (type == 4 && selectFriendActivity != null) {
                    selectFriendActivity.showGiftConfirm(userInfo.getUid() + "", userInfo.getAvatar(), userInfo.getNick());
                } else if (!send) {
                    if (type == 5) {
                        NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(userInfo.getUid()));
                    } else {
                        NimP2PMessageActivity.start(getActivity(), String.valueOf(userInfo.getUid()));
                    }

                }
            }
        });
        loadFriends();
        // bindToLifecycle ends the relationship subscription with the fragment's lifecycle.
        IMNetEaseManager.get().getRelationShipEventObservable()
                .compose(bindToLifecycle())
                .subscribe((RelationShipEvent relationShipEvent) -> onGetRelationShipEvent(relationShipEvent));
    }

    private void loadFriends() {
        onFriendListUpdate(IMFriendModel.get().getMyFriendsAccounts());
    }

    private void onGetRelationShipEvent(RelationShipEvent event) {
        // Only event code 2 carries a friend account list, and that list replaces the one shown.
        if (event.event == 2) {
            onFriendListUpdate(event.accounts);
        }
    }

    public void onFriendListUpdate(List<String> friendList) {
        // A null list leaves the current rows in place. Each account string is parsed to a long,
        // for example "1001" to 1001.
        if (friendList == null) return;
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < friendList.size(); i++) {
            ids.add(AccountUtils.parseLong(friendList.get(i)));
        }
        Log.e("tag","ids="+ids.size());
        onRequestUserInfoMap(UserModel.get().getCacheThenServerUserInfoMapByUidList(ids));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfoMap(LinkedHashMap<Long, UserInfo> userInfoMap) {
        hideStatus();
        List<UserInfo> userInfoList = new ArrayList<>();
        if (userInfoMap != null && userInfoMap.size() > 0) {
            for (Map.Entry<Long, UserInfo> entry : userInfoMap.entrySet()) {
                userInfoList.add(entry.getValue());
            }
        }
        setData(userInfoList);
    }

    private void setData(List<UserInfo> userInfoList) {
        // infoList is always replaced. The only caller never passes null, so the adapter is
        // refreshed every time.
        this.infoList = userInfoList;
        if (userInfoList != null) {
            hideStatus();
            adapter.setNewData(userInfoList);
        }
    }

    /**
     * 自己的资料更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Reloads the friend list 250 ms after the event, posted through the RecyclerView so it
        // runs on the main thread.
        recyclerView.postDelayed(() -> onFriendListUpdate(IMFriendModel.get().getMyFriendsAccounts()), 250);
    }

    /**
     * IM 登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImLoginSuccess(LoginInfo loginInfo) {
        onFriendListUpdate(IMFriendModel.get().getMyFriendsAccounts());
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_friend_list;
    }

}
