/*
 * Row adapter for received red packet records: each item is cast to ReceiveRecordListBean and
 * passed back to the base adapter's default binding, which sets the bean on the row layout.
 */
package com.mellador.bibi.redpachet.adapter;

import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.redPacket.bean.ReceiveRecordListBean;

public class RedReceiveAdapter extends BaseAdapter {

    public RedReceiveAdapter(int layoutResId, int variableId) {
        super(layoutResId, variableId);
    }

    @Override
    protected void convert(BindingViewHolder holder, Object item) {
        convertItem(holder, (ReceiveRecordListBean) item);
    }

    /**
     * Protected and typed, so a subclass can bind fields itself; here it only defers to the base
     * binding.
     */
    protected void convertItem(BindingViewHolder holder, ReceiveRecordListBean item) {
        super.convert(holder, item);
    }
}
