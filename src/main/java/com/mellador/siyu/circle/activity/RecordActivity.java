/*
 * Shows one of two record lists in a recycler view backed by MomentRecordViewModel: type 0 is
 * likes, and any other type is comments and mentions. launch passes the type as the "type" extra.
 * init reads it, picks the title and statistics event, gives the type to the view model, and
 * builds a matching empty view. It then wires an adapter that opens the moment detail on row taps
 * and the sender's profile on two child views. The first load runs once from init, and it only
 * decides whether the empty view is shown.
 */
package com.mellador.siyu.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.feiyan.duoduo.R;
import com.dratavan.cutesound.databinding.BaseListBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.circle.bean.RecordBean;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.mellador.siyu.circle.adapter.RecordAdapter;
import com.mellador.siyu.circle.moment.MomentRecordViewModel;

@LayoutId(R.layout.d1)
public class RecordActivity extends BaseVmActivity {


    private View emptyView;
    /**
     * Read from the intent in init; initEmptyView branches on it, so it must be set before that
     * call.
     */
    private int type;

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected BaseViewModel creatModel() {
        return createViewModel();
    }

    protected MomentRecordViewModel createViewModel() {
        return new MomentRecordViewModel();
    }

    @Override
    protected void init() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            initTitleBar("赞");

            StatisticManager.Instance().onEvent("Page_Message_Like","消息-赞");
        } else {
            initTitleBar("评论和@");
            StatisticManager.Instance().onEvent("Page_Message_More","消息-评论和@");
        }
        ((MomentRecordViewModel) getViewModel()).recordType = type;
        initEmptyView();
        RecordAdapter adapter = new RecordAdapter(R.layout.oz, 42);
        adapter.setPosition(type);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            RecordBean item = (RecordBean) adapter.getItem(position);
            int deleteStatus = item.getStatus();
            // Status 1 means the comment was deleted and status 2 means the moment was deleted;
            // both stop with a toast instead of navigating.
            if (deleteStatus == 1) {
                toast("该评论已被删除，无法跳转");
                return;
            }
            if (deleteStatus == 2) {
                toast("该动态已被删除，无法跳转");
                return;
            }
            MeCircleBean momentEntity = item.getMomentEntity();
            // A record without a moment entity is silently ignored on tap.
            if (momentEntity != null)
                CircleDetailActivity.start(RecordActivity.this, momentEntity.id);
        });
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            RecordBean recordBean = (RecordBean) adapter.getItem(position);
            // Guards against a position the adapter cannot resolve before reading the sender.
            if (recordBean == null) return;
            switch (view.getId()) {
                case R.id.we:
                case R.id.bbd:
                    UserProfileNavigator.openUserInfo(this, recordBean.getSendUser().getUid());
                    break;
                default:
                    break;
            }
        });
        ((BaseListBinding) mBinding).recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((BaseListBinding) mBinding).recyclerView.setAdapter(adapter);

        ((MomentRecordViewModel) getViewModel()).loadData(false).subscribe(listData -> {
            // Attaches the empty view only when the first load yields null or an empty list.
            if (listData == null || listData.isEmpty()) {
                adapter.setEmptyView(emptyView);
            }
        });
    }


    private void initEmptyView() {
        // Inflated with a null parent, so it stays detached until the adapter takes it as its
        // empty view.
        emptyView = LayoutInflater.from(this).inflate(R.layout.qs, null, false);
        TextView emptyTv = emptyView.findViewById(R.id.b07);
        if (type == 0) {
            emptyTv.setText("还没有收到赞哦");
        } else {
            emptyTv.setText("还没有收到评论和@哦");
        }
    }
}
