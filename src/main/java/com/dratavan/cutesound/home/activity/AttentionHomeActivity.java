/*
 * Lists the rooms the user follows and lets each row open its room or unfollow it. init builds the
 * empty view, wires child clicks on the adapter, sets up the RecyclerView and then subscribes to
 * the view model's loadData. Unfollowing asks for confirmation in a dialog, calls removeFavorite
 * on the view model, and on success drops the matching row from the adapter. Page views and
 * unfollow taps are reported to StatisticManager.
 */
package com.dratavan.cutesound.home.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.databinding.BaseListBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.home.adapter.AttentionHomeAdapter;
import com.dratavan.cutesound.home.viewmodel.AttentionRoomViewModel;
import com.dratavan.cutesound.ui.widget.marqueeview.Utils;
import com.dratavan.xchat_android_core.room.bean.AttentionRoomInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.ActLayoutRes;

@ActLayoutRes(R.layout.activity_attention_home)
public class AttentionHomeActivity extends BaseVmActivity {

    private AttentionHomeAdapter adapter;
    private View emptyView;

    @Override
    protected BaseViewModel creatModel() {
        // Goes through the overridable createAttentionViewModel, so a subclass can supply its own
        // AttentionRoomViewModel.
        return createAttentionViewModel();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AttentionHomeActivity.class);
        context.startActivity(intent);
    }

    protected AttentionRoomViewModel createAttentionViewModel() {
        return new AttentionRoomViewModel();
    }

    @Override
    protected void init() {
        initTitleBar("我收藏的房间");
        // The empty view is inflated before loading starts, so it is ready when the first result
        // comes back empty.
        initEmptyView();
        // 44 is the data binding variable id of the item
        adapter = new AttentionHomeAdapter(R.layout.item_attention_home, 44);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The lambda parameter named adapter hides the field, so this.adapter is used to reach
            // the activity's adapter. A null item makes the handler return without action.
            AttentionRoomInfo roomInfo = (AttentionRoomInfo) this.adapter.getItem(position);
            if (roomInfo == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.rl_left:
                    if (roomInfo.isValid()) {
                        // Opens the room only when the row reports itself valid, and taps on rooms
                        // that are not valid are ignored.
                        AVRoomActivity.start4(AttentionHomeActivity.this, roomInfo.getUid(), 1);
                    }
                    break;
                case R.id.tv_cancel:
                    getDialogManager().showOkCancelDialog("是否取消关注", true, new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                            getDialogManager().dismissDialog();
                        }

                        @Override
                        public void onOk() {
                            getDialogManager().dismissDialog();
                            ((AttentionRoomViewModel) getViewModel()).removeFavorite(String.valueOf(roomInfo.getUid())).subscribe(s -> {
                                // adapter.remove also redraws the whole list when the last row
                                // goes (the load-more footer goes with it), which a bare
                                // notifyItemRemoved would leave the RecyclerView out of step with.
                                int index = AttentionHomeActivity.this.adapter.getData().indexOf(roomInfo);
                                if (index >= 0) {
                                    AttentionHomeActivity.this.adapter.remove(index);
                                }
                            }, Throwable::printStackTrace);
                            // Recorded as soon as OK is pressed, whether or not removeFavorite
                            // later succeeds.
                            StatisticManager.Instance().onEvent("Btn_Mine_MyFollowRoom_Cannel", "我的-我关注的房间-取消关注");
                        }
                    });
                    break;
            }
        });
        ((BaseListBinding) mBinding).recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((BaseListBinding) mBinding).recyclerView.addItemDecoration(new SpacingDecoration(0, Utils.dip2px(this, 8), true));
        ((BaseListBinding) mBinding).recyclerView.setAdapter(adapter);
        ((AttentionRoomViewModel) getViewModel()).loadData(false).doOnSuccess(list -> {
            if (list == null || list.isEmpty()) {
                adapter.setEmptyView(emptyView);
            }
        }).subscribe(list -> {
        }, Throwable::printStackTrace);
        StatisticManager.Instance().onEvent("Page_Mine_MyFollowRoom", "我的-我关注的房间");
    }

    private void initEmptyView() {
        // Inflated with no parent, so the adapter decides where the view goes when setEmptyView is
        // called.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_circle_empty, null, false);
        TextView tvCircleEmpty = emptyView.findViewById(R.id.tv_circle_empty);
        tvCircleEmpty.setText("你还没有关注房间哦~");

    }
}
