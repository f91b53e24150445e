/*
 * Binds one ranking row per entry: a 1-based rank from the row's layout position, the nick, the
 * avatar and a crown image for the first three rows. A reward strip is rebuilt on every bind, and
 * its content depends on rankMode. With rankMode set, the first row gets a fixed 65×50 dp image
 * and every other row gets the entry's formatted rank text. Otherwise each entry's prizes become
 * inflated image-and-count views.
 */
package com.mellador.siyu.wheelsurf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;
import com.dratavan.xchat_android_core.wheelsurf.bean.WheelSurfMagicRankBean;
import com.dratavan.xchat_android_library.utils.DensityUtils;

public class WheelSurfMagicRankAdapter extends BaseQuickAdapter<WheelSurfMagicRankBean.TurnRankVoList,BaseViewHolder> {
    /**
     * Read on every bind; changing it after rows are drawn needs notifyDataSetChanged before
     * existing rows show the other reward style.
     */
    public boolean rankMode=false;

    public WheelSurfMagicRankAdapter(){
        super(R.layout.p1,null);
    }

    @Override protected void convert(BaseViewHolder helper,WheelSurfMagicRankBean.TurnRankVoList item){
        renderRank(helper,item);
    }

    protected void renderRank(BaseViewHolder helper,WheelSurfMagicRankBean.TurnRankVoList t){
        Context context=helper.itemView.getContext();
        int layoutPosition=helper.getLayoutPosition();
        // Layout position 0 is shown as "1", so the rank number follows the order of the data
        // list, not a field of the entry.
        helper.setText(R.id.b7e,""+(layoutPosition+1));
        helper.setText(R.id.b5p,t.getNick());
        helper.setTextColor(R.id.b7e,t.getTextRankColor());
        ImageView rankImg=helper.getView(R.id.a06);
        ImageView rankCrown=helper.getView(R.id.a07);
        ImageLoadUtils.loadAvatar(rankImg,t.getAvatar());
        switch(layoutPosition){
            case 0:
                rankCrown.setBackgroundResource(R.drawable.akd);
                break;
            case 1:
                rankCrown.setBackgroundResource(R.drawable.ake);
                break;
            case 2:
                rankCrown.setBackgroundResource(R.drawable.akf);
                break;
            default:
                // Rows are recycled, so clearing the background here stops a crown from an earlier
                // top-three row showing on a lower rank.
                rankCrown.setBackgroundResource(0);
        }
        LinearLayout llRewards=helper.getView(R.id.a77);
        // Cleared first because a recycled row still holds the reward views added on its previous
        // bind.
        llRewards.removeAllViews();
        if(rankMode){
            if(layoutPosition==0){
                ImageView rewardImg=new ImageView(context);
                rewardImg.setImageResource(R.drawable.aju);
                llRewards.addView(rewardImg);
                // Params are only non-null after addView, which gives the child LinearLayout
                // defaults that are then resized.
                ViewGroup.LayoutParams layoutParams=rewardImg.getLayoutParams();
                layoutParams.width= DensityUtils.dip2px(mContext,65);
                layoutParams.height= DensityUtils.dip2px(mContext,50);
                rewardImg.setLayoutParams(layoutParams);
            }else{
                TextView textView=new TextView(context);
                textView.setText(t.getRankForamt());
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                llRewards.addView(textView);
            }
        }else{
            // One view per prize, in list order; an empty prize list leaves the strip empty.
            for(PrizeInfo prizeInfo : t.getPrizeRankVos()){
                View VReward=LayoutInflater.from(context).inflate(R.layout.p2,null);
                ImageView rewardImg=(ImageView)VReward.findViewById(R.id.yr);
                ImageLoadUtils.loadImage(rewardImg,prizeInfo.getPrizeImgUrl());
                TextView rewardNum=(TextView)VReward.findViewById(R.id.b62);
                rewardNum.setText(prizeInfo.formatXNum());
                llRewards.addView(VReward);
                // The cast holds because the view was inflated with no root and addView gave it
                // the LinearLayout's default params, which are then set to 2 dp on each side.
                LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)VReward.getLayoutParams();
                layoutParams.leftMargin=DensityUtils.dip2px(context,2);
                layoutParams.rightMargin=DensityUtils.dip2px(context,2);
                VReward.setLayoutParams(layoutParams);
            }
        }
    }
}
