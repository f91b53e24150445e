/*
 * Binds each car item through the base binding adapter. It marks the cell at selectPosition as
 * selected and registers the tv_try_drive child with the adapter's child-click callback.
 */
package com.dratavan.cutesound.decoration.adapter;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

/** The car shop grid; the selected cell is drawn selected, its test-drive icon is a child click. */
public class CarShopAdapter extends BaseAdapter<CarInfo> {
    /**
     * Starts at 0, so the first cell shows as selected until this is set. The setter does not
     * notify the adapter; only cells bound later use the new value.
     */
    private int selectPosition;

    public CarShopAdapter(int layoutResId, int brId) {
        super(layoutResId, brId);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    protected void convert(BindingViewHolder helper, CarInfo item) {
        super.convert(helper, item);
        // This runs on every bind, so a recycled cell clears the selected state when its position
        // no longer matches.
        helper.itemView.setSelected(helper.getLayoutPosition() == selectPosition);
        helper.addOnClickListener(R.id.tv_try_drive);
    }
}
