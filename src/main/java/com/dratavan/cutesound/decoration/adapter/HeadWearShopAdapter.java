/*
 * Binds each headwear item through the base binding adapter. The only extra work is marking the
 * cell whose layout position equals selectPosition as selected.
 */
package com.dratavan.cutesound.decoration.adapter;

import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

/** The headwear shop grid; the selected cell is drawn selected. */
public class HeadWearShopAdapter extends BaseAdapter<HeadWearInfo> {
    /**
     * Starts at 0, so the first cell is selected by default. Changing it does not redraw cells;
     * only later binds use the new value.
     */
    private int selectPosition;

    public HeadWearShopAdapter(int layoutResId, int brId) {
        super(layoutResId, brId);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    protected void convert(BindingViewHolder helper, HeadWearInfo item) {
        super.convert(helper, item);
        // Reset on every bind, so a recycled cell does not keep the selected state from another
        // position.
        helper.itemView.setSelected(helper.getLayoutPosition() == selectPosition);
    }
}
