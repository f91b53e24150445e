/*
 * Binds each nameplate item through the base binding adapter, then shows or hides the binding's
 * ivSelect tick from the item's isUsed flag.
 */
package com.dratavan.cutesound.decoration.adapter;

import android.view.View;

import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.databinding.PlateItemBinding;
import com.dratavan.xchat_android_core.decoration.plate.MyPlateInfo;

/** The user's nameplates; the one worn is ticked. */
public class MyPlateAdapter extends BaseAdapter<MyPlateInfo> {

    public MyPlateAdapter(int layoutResId, int brId) {
        super(layoutResId, brId);
    }

    @Override
    protected void convert(BindingViewHolder helper, MyPlateInfo item) {
        // The base binding runs first, and the tick visibility is set after it on every bind. A
        // recycled row therefore never keeps another item's tick.
        super.convert(helper, item);
        ((PlateItemBinding) helper.getBinding()).ivSelect.setVisibility(item.isUsed() ? View.VISIBLE : View.GONE);
    }
}
