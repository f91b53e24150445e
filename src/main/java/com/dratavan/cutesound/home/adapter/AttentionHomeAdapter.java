/*
 * Binds followed-room rows in a data-binding list. Both convert overloads cast the item to
 * AttentionRoomInfo and hand it to bindAttentionRoom. That method first runs the base binding,
 * then registers the two clickable child views and sizes the left block to nearly the full screen
 * width. It finishes by starting a looping live animation.
 */
package com.dratavan.cutesound.home.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.room.bean.AttentionRoomInfo;

/**
 * @Description
 * 关注页面adapter
 */
public class AttentionHomeAdapter extends BaseAdapter {
    /**
     * The holder is cast to BindingViewHolder, so this path needs the base adapter to create
     * BindingViewHolder instances or the cast throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindAttentionRoom((BindingViewHolder) helper, (AttentionRoomInfo) item);
    }

    /**
     * Same route as the other overload, without the holder cast; both overloads must take an
     * AttentionRoomInfo item.
     */
    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindAttentionRoom(helper, (AttentionRoomInfo) item);
    }

    public AttentionHomeAdapter(int layoutResId, int bindingVariableId) {
        super(layoutResId, bindingVariableId);
    }

    /**
     * The base convert runs first so the bound variable is set before the view tweaks below.
     */
    protected void bindAttentionRoom(BindingViewHolder helper, AttentionRoomInfo info) {
        super.convert(helper, info);

        // Taps on rl_left and tv_cancel reach the adapter's child-click listener, which tells the
        // row body apart from the cancel action.
        helper.addOnClickListener(R.id.rl_left)
                .addOnClickListener(R.id.tv_cancel);

        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.rl_left).getLayoutParams();
        // Width is screen width minus 16dp. For example, a 1080px screen at density 3 gives 1080 -
        // 48 = 1032px.
        layoutParams.width = UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(mContext, 16);
        helper.getView(R.id.rl_left).setLayoutParams(layoutParams);

        ImageView liveImageView = helper.getView(R.id.live);
        // Each bind inflates a new AnimationDrawable from the resource; setOneShot(false) keeps it
        // looping.
        AnimationDrawable liveDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_attention_home_live);
        liveDrawable.start();
        liveDrawable.setOneShot(false);
        liveImageView.setImageDrawable(liveDrawable);
    }

}
