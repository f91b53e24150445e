package com.dratavan.cutesound.decoration.adapter;

import android.view.View;

import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.databinding.HeadWearItemBinding;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

/** The user's headwear; the one worn is ticked. */
public class MyHeadWearAdapter extends BaseAdapter<HeadWearInfo> {

    public MyHeadWearAdapter(int layoutResId, int brId) {
        super(layoutResId, brId);
    }

    @Override
    protected void convert(BindingViewHolder helper, HeadWearInfo item) {
        super.convert(helper, item);
        ((HeadWearItemBinding) helper.getBinding()).ivSelect.setVisibility(item.isUsed() ? View.VISIBLE : View.GONE);
    }

    /** After a purchase or renewal of info: valid again, its days added to what was left. */
    public void updateItem(HeadWearInfo info) {
        int index = getData().indexOf(info);
        if (index < 0) {
            return;
        }
        info.setExpireDays(info.getStatus() == 1 ? info.getExpireDays() + info.getDays() : info.getDays());
        info.setStatus(1);
        notifyItemChanged(index);
    }
}
