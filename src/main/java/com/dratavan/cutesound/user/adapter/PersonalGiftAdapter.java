/*
 * Binds GiftWallInfo rows through the data-binding BaseAdapter; convert only calls the base
 * version, so row content comes from the layout and binding id passed to the constructor.
 */
package com.dratavan.cutesound.user.adapter;

import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;

public class PersonalGiftAdapter extends BaseAdapter<GiftWallInfo> {

    @Override
    protected void convert(BindingViewHolder helper, GiftWallInfo item) {
        super.convert(helper, item);
    }

    public PersonalGiftAdapter(int layoutResId, int dataBindingId) {
        super(layoutResId, dataBindingId);
    }

}
