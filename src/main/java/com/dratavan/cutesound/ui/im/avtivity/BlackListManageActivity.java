/*
 * Rebuilds the list in every onResume from the accounts NimFriendModel stores, so an account
 * removed in AddBlackListActivity is gone when the user comes back. The accounts are turned into
 * user profiles through UserModel, and showList fills the adapter and toggles the empty text. A
 * row opens AddBlackListActivity with the user's uid as a string, the same form in which the
 * accounts are stored.
 */
package com.dratavan.cutesound.ui.im.avtivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单管理：列出我拉黑的用户，点一项进入 AddBlackListActivity 移除。
 */
public class BlackListManageActivity extends BaseActivity {

    private BaseQuickAdapter<UserInfo, BaseViewHolder> adapter;
    private TextView tvEmpty;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BlackListManageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list_manage);
        initTitleBar("黑名单管理");
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data, and rows appear only after onResume fills them.
        adapter = new BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.list_item_black_list, null) {
            @Override
            protected void convert(BaseViewHolder helper, UserInfo item) {
                helper.setText(R.id.tv_name, item.getNick());
                ImageLoadUtils.loadAvatar(mContext, item.getAvatar(), helper.getView(R.id.iv_avatar), true);
            }
        };
        adapter.setOnItemClickListener((a, view, position) ->
                AddBlackListActivity.start(this, String.valueOf(adapter.getItem(position).getUid())));
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        super.onResume();
        List<String> accounts = NimFriendModel.get().getMyBlackListAccount();
        // An empty or missing blacklist skips the profile request and shows the empty text
        // straight away.
        if (accounts == null || accounts.isEmpty()) {
            showList(new ArrayList<>());
            return;
        }
        // The rows take their order and number from what loadUserInfoByUids returns. On failure,
        // the previous list stays and a toast shows the error.
        UserModel.get().loadUserInfoByUids(accounts)
                .compose(bindToLifecycle())
                .subscribe(this::showList, e -> toast(e.getMessage()));
    }

    private void showList(List<UserInfo> users) {
        adapter.setNewData(users);
        // users must not be null, and the empty text shows only when there is nothing to list.
        tvEmpty.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
