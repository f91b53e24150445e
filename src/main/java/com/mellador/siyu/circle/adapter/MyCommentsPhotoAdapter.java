/*
 * Loads each photo URL in the list into a rounded image view through ImageLoadUtils, using that
 * view's own context; null URLs leave the cell untouched.
 */
package com.mellador.siyu.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.dratavan.cutesound.common.widget.RectRoundImageView;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;

public class MyCommentsPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MyCommentsPhotoAdapter() {
        super(R.layout.ob);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindPhoto(helper, item);
    }

    /**
     * A null URL returns early and leaves whatever image the recycled view last had.
     */
    protected void bindPhoto(BaseViewHolder helper, String bean) {
        if (bean == null) {
            return;
        }
        RectRoundImageView playerHead = helper.getView(R.id.zl);
        ImageLoadUtils.loadImage(playerHead.getContext(), bean, playerHead);
    }

}
