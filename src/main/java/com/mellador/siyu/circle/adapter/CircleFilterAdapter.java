/*
 * Shows filter names as a single-choice list where at most one row is highlighted. selectFilter
 * replaces the stored selection and redraws every row; on bind each row checks whether its adapter
 * position is stored and sets its TextView's selected state.
 */
package com.mellador.siyu.circle.adapter;

import android.util.SparseIntArray;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.dratavan.xchat_android_core.circle.bean.CircleFilterBean;

public class CircleFilterAdapter extends BaseQuickAdapter<CircleFilterBean, BaseViewHolder> {

    /**
     * Maps a selected position to itself; only presence matters, tested with -99 as the
     * missing-key default.
     */
    private SparseIntArray selectedIndexes = new SparseIntArray();

    public CircleFilterAdapter() {
        super(R.layout.nn);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleFilterBean item) {
        bindFilter(helper, item);
    }

    protected void bindFilter(BaseViewHolder helper, CircleFilterBean item) {
        TextView textView = helper.getView(R.id.b09);
        textView.setText(item.getName());
        // Both branches set the selected state, so a recycled row never keeps another row's
        // highlight.
        if (selectedIndexes.get(helper.getAdapterPosition(), -99) != -99) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
    }

    /**
     * Clearing first keeps at most one selected entry; the full refresh rebinds every row so the
     * old highlight is dropped.
     */
    public void selectFilter(int position) {
        selectedIndexes.clear();
        selectedIndexes.put(position, position);
        notifyDataSetChanged();
    }
}
