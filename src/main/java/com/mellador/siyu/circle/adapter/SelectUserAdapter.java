/*
 * Lists users to choose from, one row per user; bindUser does nothing, so each row shows its
 * layout as inflated, with no data filled in.
 */
package com.mellador.siyu.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.dratavan.xchat_android_core.circle.bean.CommentSelectUserBean;

public class SelectUserAdapter extends BaseQuickAdapter<CommentSelectUserBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, CommentSelectUserBean item) {
        bindUser(helper, item);
    }

    public SelectUserAdapter() {
        super(R.layout.pj);
    }

    /**
     * Empty body: neither the item nor the holder is touched.
     */
    protected void bindUser(BaseViewHolder helper, CommentSelectUserBean bean) {

    }
}
