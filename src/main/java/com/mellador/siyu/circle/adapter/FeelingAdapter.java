/*
 * Lists feelings by name, giving each row a background from its state. A state of 0 uses a
 * drawable background and every other state a plain colour resource, so the row always gets one of
 * the two whatever state it had before recycling.
 */
package com.mellador.siyu.circle.adapter;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.dratavan.xchat_android_core.circle.bean.FeelingBean;

public class FeelingAdapter extends BaseQuickAdapter<FeelingBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, FeelingBean item) {
        bindFeeling(helper, item);
    }

    public FeelingAdapter() {
        super(R.layout.nm);
    }

    /**
     * Null items are skipped and leave the row as it was bound last.
     */
    protected void bindFeeling(BaseViewHolder helper, FeelingBean bean) {
        if (bean == null) {
            return;
        }
        RelativeLayout layout = helper.getView(R.id.amu);
        if (bean.getState() == 0) {
            layout.setBackgroundResource(R.drawable.uk);
        } else {
            layout.setBackgroundResource(R.color.x3);
        }
        helper.setText(R.id.b2v, bean.getName());
    }
}
