/*
 * Binds each background item through the base binding adapter. It marks the cell whose layout
 * position equals selectPosition as selected, and registers the tv_try_drive child with the
 * adapter's child-click callback.
 */
package com.dratavan.cutesound.decoration.adapter;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;

/** The background shop grid; the selected cell is drawn selected, its preview icon is a child click. */
public class BgAdapter extends BaseAdapter<BgInfo> {
    /**
     * Starts at 0, so the first cell shows as selected until this is set. Setting it does not
     * redraw anything; only cells bound afterwards use the new value.
     */
    private int selectPosition;

    public BgAdapter(int layoutResId, int brId) {
        super(layoutResId, brId);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    protected void convert(BindingViewHolder helper, BgInfo item) {
        super.convert(helper, item);
        // The layout position is compared on every bind, so a recycled cell loses the selected
        // state when it moves off the chosen position.
        helper.itemView.setSelected(helper.getLayoutPosition() == selectPosition);
        helper.addOnClickListener(R.id.tv_try_drive);
    }
}
