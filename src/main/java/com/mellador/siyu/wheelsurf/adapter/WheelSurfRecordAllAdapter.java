/*
 * Binds each draw record row: the formatted turn count, the time, and a horizontal nested list of
 * its prizes. A fresh child adapter is created on every bind. The nested list's width is fixed at
 * 154 dp when there are more than three prizes, so extra prizes scroll; otherwise it wraps its
 * content.
 */
package com.mellador.siyu.wheelsurf.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.dratavan.xchat_android_core.wheelsurf.bean.WheelSurfRecordBean;
import com.dratavan.xchat_android_library.utils.DensityUtils;

import java.util.List;

public class WheelSurfRecordAllAdapter extends BaseQuickAdapter<WheelSurfRecordBean,BaseViewHolder>{


    public WheelSurfRecordAllAdapter(){
        super(R.layout.p4,null);
    }

    @Override protected void convert(BaseViewHolder helper,WheelSurfRecordBean item){
        bindRecord(helper,item);
    }

    protected void bindRecord(BaseViewHolder helper,WheelSurfRecordBean t){
        helper.setText(R.id.b5p,t.getTurnNumFormat());
        helper.setText(R.id.bac,t.getTime());
        RecyclerView recyclerView=helper.getView(R.id.a_8);
        // Set on every bind, so the recycled RecyclerView always gets a horizontal layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext(),RecyclerView.HORIZONTAL,false));
        List<WheelSurfRecordBean.TurnTablePrizeVoBean> datas=t.turnTablePrizeVo;
        WheelSurfRecordAllChildAdapter childAdapter=new WheelSurfRecordAllChildAdapter();
        childAdapter.setNewData(datas);
        recyclerView.setAdapter(childAdapter);
        // e.g. four prizes give a 154 dp list that scrolls, while three or fewer wrap to their
        // natural width; both branches run so a recycled row never keeps the other width.
        if(datas.size()>3){
            ViewGroup.LayoutParams layoutParams=recyclerView.getLayoutParams();
            layoutParams.width=DensityUtils.dip2px(mContext,154);
            recyclerView.setLayoutParams(layoutParams);
        }else{
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)recyclerView.getLayoutParams();
            layoutParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(layoutParams);
        }
    }
}
