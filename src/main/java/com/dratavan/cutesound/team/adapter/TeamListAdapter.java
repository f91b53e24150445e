/*
 * Binds team rows showing the team icon as an avatar and the team name. Taps are not handled here:
 * the row container is registered as a child-click view, so they reach whatever item-child-click
 * listener the owner sets on the adapter.
 */
package com.dratavan.cutesound.team.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;

public class TeamListAdapter extends BaseAdapter {

    private Context context;
    private int mode = 0;

    public TeamListAdapter(Context context) {
        this(R.layout.item_team_list, 49, context);
    }

    public TeamListAdapter(int layoutResId, int bindingVariable, Context context) {
        super(layoutResId, bindingVariable);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindTeam((BindingViewHolder) holder, (TeamInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder holder, Object item) {
        bindTeam(holder, (TeamInfo) item);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    protected void bindTeam(BindingViewHolder holder, TeamInfo item) {
        super.convert(holder, item);
        ImageView avatarIv = holder.getView(R.id.iv_avatar);
        TextView titleTv = holder.getView(R.id.tv_team_name);
        // Registers the container with the adapter's child-click mechanism. The click is reported
        // to the adapter's item-child-click listener along with the row position.
        holder.addOnClickListener(R.id.ll_container);

        ImageLoadUtils.loadAvatar(context, item.getIcon(), avatarIv, true);

        titleTv.setText(item.getName());
    }
}
