/*
 * Fills each magic row with its icon, name and amount, with convert passing the work to
 * convertMagic.
 */
package com.dratavan.cutesound.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;

import java.util.Locale;

public class PersonalHomepageMagicListAdapter extends BaseQuickAdapter<MagicInfo, BaseViewHolder> {

    protected void convertMagic(BaseViewHolder helper, MagicInfo item) {
        ImageLoadUtils.loadImage(mContext, item.getIcon(), (ImageView) helper.getView(R.id.magic_img));
        // The amount is printed after an X, so an amount of 3 shows as X3. The fixed Locale keeps
        // the output independent of the device locale.
        helper.setText(R.id.magic_name, item.getName())
                .setText(R.id.magic_num,String.format(Locale.CHINA,"X%s", String.valueOf(item.getAmount())));
    }


    @Override
    protected void convert(BaseViewHolder helper, MagicInfo item) {
        convertMagic(helper,item);
    }

    protected PersonalHomepageMagicListAdapter() {
        super(0);
    }
}
