package com.mellador.siyu.circle.adapter;

import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.databinding.TopicTextBinding;
import com.dratavan.xchat_android_core.circle.bean.TopicSearchBean;

/**
 * The rows of the topic search: one topic text a row.
 */
public class TopicSearchAdapter extends BaseAdapter<TopicSearchBean> {

    public TopicSearchAdapter(int layout, int varId) {
        super(layout, varId);
    }

    @Override
    protected void convert(BindingViewHolder helper, TopicSearchBean item) {
        super.convert(helper, item);
        // The row's binding keeps the topic but does not write it: the text is set here.
        ((TopicTextBinding) helper.getBinding()).text.setText(item.getText());
    }
}
