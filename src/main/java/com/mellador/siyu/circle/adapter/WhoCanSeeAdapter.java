package com.mellador.siyu.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.dratavan.xchat_android_core.circle.bean.WhoCanSeeBean;

/**
 * The visibility options of a moment; the option whose id is selected shows its check mark, and a tap on the
 * check mark reports the option to the selection listener.
 */
public class WhoCanSeeAdapter extends BaseQuickAdapter<WhoCanSeeBean, BaseViewHolder> {

    private int selectedId;
    private SelectionListener selectionListener;

    public WhoCanSeeAdapter() {
        super(R.layout.circle_who_can_see_item);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, WhoCanSeeBean item) {
        helper.setText(R.id.who_can_see_name, item.getName());
        helper.setText(R.id.who_can_see_describe, item.getDescribe());
        helper.getView(R.id.who_can_see_check).setSelected(item.getId() == selectedId);
        helper.getView(R.id.who_can_see_check).setOnClickListener(v -> {
            if (selectionListener != null) {
                selectionListener.onSelected(helper.getAdapterPosition(), item.getId(), item.getName());
            }
        });
    }

    public interface SelectionListener {
        void onSelected(int position, int whoCanSeeId, String whoCanSeeName);
    }
}
