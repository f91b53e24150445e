/*
 * Binds each sender user of a record into the row's data-binding layout; every convert call casts
 * the item and hands it to the base class's convert, adding no view logic of its own.
 */
package com.mellador.siyu.circle.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.circle.bean.RecordBean;

public class ThumbPhotoAdapter extends BaseAdapter {

    public ThumbPhotoAdapter(int layout, int varId) {
        super(layout, varId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSendUser((BindingViewHolder) helper, (RecordBean.SendUserBean) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindSendUser(helper, (RecordBean.SendUserBean) item);
    }

    /**
     * All binding is left to the base convert through the layout's binding variable.
     */
    protected void bindSendUser(BindingViewHolder helper, RecordBean.SendUserBean bean) {
        super.convert(helper, bean);
    }
}
