/*
 * Binds headline record rows through the data-binding base adapter and then picks a type icon.
 * Both convert overloads cast the item to FunHeadlinesInfo and route it to bindHeadline, which
 * sets iv_type from the headline's type.
 */
package com.dratavan.cutesound.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.home.bean.FunHeadlinesInfo;

/**
 * @Description
 * 首页头条 适配器
 */
public class HeadLinesRecordAdapter extends BaseAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Needs the holder to be a BindingViewHolder, or the cast throws.
        bindHeadline((BindingViewHolder) helper, (FunHeadlinesInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindHeadline(helper, (FunHeadlinesInfo) item);
    }

    public HeadLinesRecordAdapter(int layoutResId, int bindingVariableId) {
        super(layoutResId, bindingVariableId);
    }

    /**
     * The base binding runs even when info is null; only the icon step is skipped then.
     */
    protected void bindHeadline(BindingViewHolder helper, FunHeadlinesInfo info) {
        super.convert(helper, info);

        if (info == null) {
            return;
        }
        ImageView ivType = helper.getView(R.id.iv_type);
        int type = info.getType();
        // Only types 4, 5 and 6 set an icon. Any other type leaves iv_type with whatever image it
        // already had, including one from a recycled row.
        if (type == 4) {
            ivType.setImageResource(R.drawable.home_ic_record_pk);
        } else if (type == 5) {
            ivType.setImageResource(R.drawable.home_ic_red);
        } else if (type == 6) {
            ivType.setImageResource(R.drawable.home_ic_topline);
        }
    }

}
