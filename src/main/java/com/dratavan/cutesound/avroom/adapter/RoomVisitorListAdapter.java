/*
 * Binds room visitor records through the shared binding adapter, then writes the visit time,
 * formatted by TimeFormatter for the adapter's context, into the time view.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.content.Context;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.im.custom.bean.RoomVisitBean;
import com.dratavan.xchat_android_library.utils.TimeFormatter;

public class RoomVisitorListAdapter extends BaseAdapter<RoomVisitBean> {

    private Context context;

    public RoomVisitorListAdapter(Context context, int layoutId, int headerLayoutResId) {
        super(layoutId, headerLayoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BindingViewHolder helper, RoomVisitBean item) {
        super.convert(helper, item);
        // Runs after the base binding, so this formatted text is the last value written to
        // tv_time.
        helper.setText(R.id.tv_time, TimeFormatter.format(context, item.getVisitedTime(), true, false));
    }
}
