/*
 * Binds one prize cell of a draw record's nested list, showing the prize image loaded from its URL
 * and its formatted count.
 */
package com.mellador.siyu.wheelsurf.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.wheelsurf.bean.WheelSurfRecordBean;

public class WheelSurfRecordAllChildAdapter extends BaseQuickAdapter<WheelSurfRecordBean.TurnTablePrizeVoBean,BaseViewHolder>{

    public WheelSurfRecordAllChildAdapter(){
        super(R.layout.p5,null);
    }

    @Override protected void convert(BaseViewHolder helper,WheelSurfRecordBean.TurnTablePrizeVoBean item){
        bindPrize(helper,item);
    }

    protected void bindPrize(BaseViewHolder helper,WheelSurfRecordBean.TurnTablePrizeVoBean v){
        ImageView prizeBg=helper.getView(R.id.a0_);
        ImageLoadUtils.loadImage(prizeBg,v.prizeImgUrl);
        // The count text comes from the bean's own format method, not from raw numbers here.
        helper.setText(R.id.b78,v.getPrizeNumFormat());
    }
}
