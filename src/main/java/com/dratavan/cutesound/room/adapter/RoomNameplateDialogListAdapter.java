/*
 * Binds NameplateBean items into data-bound rows. Both convert overloads route to
 * convertNameplate, which runs the base binding step first and then hands the bean to the
 * NameplateBinding.
 */
package com.dratavan.cutesound.room.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.databinding.NameplateBinding;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.room.bean.NameplateBean;

public class RoomNameplateDialogListAdapter extends BaseAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The holder must be a BindingViewHolder and the item a NameplateBean, or these casts
        // throw.
        convertNameplate((BindingViewHolder) helper, (NameplateBean) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        convertNameplate(helper, (NameplateBean) item);
    }

    public RoomNameplateDialogListAdapter(int layoutResId, int brId) {
        super(layoutResId, brId);
    }

    protected void convertNameplate(BindingViewHolder helper, NameplateBean item) {
        // The base step runs before setNameplateBean, so the nameplate binding is applied last.
        super.convert(helper, item);
        NameplateBinding binding = (NameplateBinding) helper.getBinding();
        binding.setNameplateBean(item);
    }
}
