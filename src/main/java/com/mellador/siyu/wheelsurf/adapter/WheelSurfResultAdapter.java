/*
 * Binds one drawn prize per row, showing its image scaled to fit inside the view and its formatted
 * count.
 */
package com.mellador.siyu.wheelsurf.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;

public class WheelSurfResultAdapter extends BaseQuickAdapter<PrizeInfo,BaseViewHolder> {

    public WheelSurfResultAdapter(){
        super(R.layout.p0,null);
    }

    @Override protected void convert(BaseViewHolder helper,PrizeInfo item){
        bindResult(helper,item);
    }

    protected void bindResult(BaseViewHolder helper,PrizeInfo t){
        ImageView prizeBg=helper.getView(R.id.we);
        // Posting queues the image load on the view's message queue, so it runs after the current
        // bind returns rather than during it.
        prizeBg.post(new Runnable(){

            @Override public void run(){
                ImageLoadUtils.loadImageCenterInside(t.getPrizeImgUrl(),prizeBg);
            }
        });
        helper.setText(R.id.b5p,t.formatXNum());
    }
}
