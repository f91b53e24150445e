/*
 * Lets the user search by keyword and pick someone, returning that user's uid to the caller only
 * when they are in the current room and not on a mic. start opens the screen for a result with
 * request code 200. The search button trims the text and calls startSearch, which cleans the
 * keyword and hands it to searchRoom, and the results are shown through RVDelegate. Tapping a row
 * checks room membership and mic state through AvRoomDataManager before the activity finishes with
 * result code 100 and the uid under "account".
 */
package com.dratavan.cutesound.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.utils.RVDelegate;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

public class InviteSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The caller must handle request code 200 in onActivityResult to read the chosen uid.
     */
    public static void start(Activity context) {
        context.startActivityForResult(new Intent(context, InviteSearchActivity.class), 200);
    }

    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private RVDelegate<UserInfo> rvDelegate;
    private InviteSearchAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must run before initView, because initView uses searchEdit and recyclerView,
        // which only the binding fills.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        searchEdit.setHint("搜索昵称/多多语音号");
        adapter = new InviteSearchAdapter();
        rvDelegate=new RVDelegate.Builder<UserInfo>()
                .setAdapter(adapter)
                .setLayoutManager(new LinearLayoutManager(this))
                .setDataStatus(this)
                .setRecyclerView(recyclerView)
                .build();
        // A user missing from the chat room member list gets one toast, and a user already on a
        // mic gets another; only a present, off-mic user ends the activity with the uid.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            UserInfo userInfo = this.adapter.getItem(position);
            if (userInfo==null)return;
            if (AvRoomDataManager.get().getChatRoomMember(String.valueOf(userInfo.getUid()))!=null){
                if (!AvRoomDataManager.get().isOnMic(userInfo.getUid())){
                    Intent intent = new Intent();
                    intent.putExtra("account", String.valueOf(userInfo.getUid()));
                    setResult(100,intent);
                    finish();
                }else {
                    ToastUtils.showToast("该用户已经在麦上了!");
                }
            }else {
                ToastUtils.showToast("该用户不在房间内!");
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.tv_search)
    public void onSearchClick() {
        startSearch(searchEdit.getText().toString().trim());
    }

    private void startSearch(String keyword) {
        // A query that is blank after onSearchClick's trim does nothing, not even the loading
        // view.
        if (!StringUtil.isEmpty(keyword)) {
            showLoading();
            // Apostrophes are removed before the request, so "a'b" is searched as "ab".
            if (keyword.contains("'")) {
                keyword = keyword.replace("'", "");
            }
            searchRoom(keyword);
        }
    }

    private void searchRoom(String keyword) {
        // The request is bound to the activity lifecycle; a failure marks the list as errored
        // through loadErr, and the empty error handler in subscribe keeps that failure from going
        // unhandled.
        AvRoomModel.get()
                .roomSearch(keyword)
                .compose(bindToLifecycle())
                .doOnError(throwable -> rvDelegate.loadErr(true))
                .subscribe(data ->  rvDelegate.setNewData(data), throwable -> {});
    }
}
