/*
 * Binds the rows of a team's weekly transaction record. Each row shows the avatar, nick, source,
 * amount followed by the user's family currency name, and a timestamp. Tapping the avatar opens
 * UserInfoDialog for that record's uid. A null item leaves the row's views as they are. The
 * divider is hidden on the last row.
 */
package com.dratavan.cutesound.team.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.team.bean.TeamTransactionRecordInfo;
import com.dratavan.xchat_android_library.utils.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TeamWeeklyBillAdapter extends BaseAdapter {

    private Context context;
    /**
     * Month, day and 24-hour time with no year, formatted in the device's default time zone. One
     * instance serves every row of this adapter.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss");

    public TeamWeeklyBillAdapter(Context context) {
        this(R.layout.item_team_weekly_bill_transcation_record, 53, context);
    }

    public TeamWeeklyBillAdapter(int layoutResId, int bindingVariable, Context context) {
        super(layoutResId, bindingVariable);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindRecord((BindingViewHolder) holder, (TeamTransactionRecordInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder holder, Object item) {
        bindRecord(holder, (TeamTransactionRecordInfo) item);
    }

    protected void bindRecord(BindingViewHolder holder, TeamTransactionRecordInfo item) {
        if (item == null) {
            return;
        }
        CircleImageView
                avatarIv = holder.getView(R.id.civ_img);
        TextView nickTv = holder.getView(R.id.tv_nick);
        TextView fromTv = holder.getView(R.id.tv_from);
        TextView dataTv = holder.getView(R.id.tv_data);
        TextView timeTv = holder.getView(R.id.tv_time);

        GlideApp.with(context)
                .load(item.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .dontAnimate()
                .into(avatarIv);
        // The listener captures this row's item, so the dialog always opens for the uid bound
        // here.
        avatarIv.setOnClickListener(v -> {
            UserInfoDialog dialog = new UserInfoDialog(context, item.getUid(), null);
            dialog.show();
        });
        nickTv.setText(item.getNick());
        fromTv.setText(item.getSource());
        // The formatted amount is followed directly by the currency name, with no space. This
        // needs FamilyModel's getMyFamily to be non-null.
        dataTv.setText(FormatUtils.formatAmount(item.getAmount()) + FamilyModel.Instance().getMyFamily().getMoneyName());
        // The record time is passed to Date, so it is read as milliseconds since the epoch.
        timeTv.setText(dateFormat.format(new Date(item.getTime())));

        // 去掉最后一条分割线
        if (mData != null && mData.size() > 0) {
            // indexOf matches the first equal element, so the divider is hidden only on the row
            // that matches the final entry.
            if (mData.indexOf(item) == mData.size() - 1) {
                holder.getView(R.id.diver).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.diver).setVisibility(View.VISIBLE);
            }
        }

    }
}
