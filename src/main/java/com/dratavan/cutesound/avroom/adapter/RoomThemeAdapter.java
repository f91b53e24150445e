/*
 * Binds room background themes through the data-binding BaseAdapter. It marks the theme in use and
 * registers each card's play button as a child click target.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ThemeCardBinding;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;

/**
 * <p> 房间主题列表。</p>
 */
public class RoomThemeAdapter extends BaseAdapter<BgInfo> {

    public RoomThemeAdapter(int layoutXmlId, int brId) {
        super(layoutXmlId, brId);
    }

    @Override
    protected void convert(BindingViewHolder helper, BgInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BindingViewHolder helper, BgInfo item) {
        super.convert(helper, item);
        ThemeCardBinding binding = (ThemeCardBinding) helper.getBinding();
        // Only the in-use case overwrites the name text. Otherwise the text set by the binding
        // stays.
        if (item.isUsed()) {
            binding.nameView.setText("使用中");
        }
        // The frame is shown only for the theme in use.
        binding.frameView.setVisibility(item.used ? View.VISIBLE : View.GONE);
        // Registering after the base convert lets play-button taps go to the adapter's child click
        // handling.
        helper.addOnClickListener(R.id.theme_play_btn);
    }
}
