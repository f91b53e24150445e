/*
 * Binds gift-wall entries to RecyclerView rows, collapsed to eight rows until an arrow is tapped.
 * Each row shows a gift's picture, name and count, only an arrow, or nothing, chosen by sentinel
 * gift ids or by position. The adapter is itself the arrow's click listener. A tap flips the
 * shared unfold flag and rebinds everything, so getItemCount and onBindViewHolder always read the
 * same state. Until setGiftWallInfoList is called the list is null and the count is 0.
 */
package com.dratavan.cutesound.ui.user;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.GiftWallHolder> implements View.OnClickListener{
    //下拉标志位
    public static final int ID_DROP = -9999;
    //空位填充
    public static final int ID_EMPTY = -9998;
    /**
     * A null argument to the setter becomes an empty list, so the list is non-null after the first
     * set.
     */
    private List<GiftWallInfo> giftWallInfoList;
    private Context context;
    /**
     * When false, at most 8 rows show and index 7 becomes the arrow. When true, every row shows
     * and the arrow is rotated 180 degrees.
     */
    private boolean unfold = false;

    public GiftWallAdapter(Context context) {
        this.context = context;
    }

    public void setGiftWallInfoList(List<GiftWallInfo> giftWallInfoList) {
        this.giftWallInfoList = giftWallInfoList == null ? new ArrayList<GiftWallInfo>() : giftWallInfoList;
        notifyDataSetChanged();
    }

    @Override
    public GiftWallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gift_wall_info,parent,false);
        return new GiftWallHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GiftWallAdapter.GiftWallHolder holder, int position) {
        GiftWallInfo giftWallInfo = giftWallInfoList.get(position);
        // Sentinel entries come from the caller's list; an ID_DROP entry shows only the arrow.
        if (giftWallInfo.getGiftId() == ID_DROP) {
            holder.llGiftGroup.setVisibility(View.GONE);
            holder.ivDrop.setVisibility(View.VISIBLE);
            holder.ivDrop.setRotation(unfold ? 180 : 0);
            holder.ivDrop.setEnabled(true);
            holder.ivDrop.setOnClickListener(this);
        } else if(giftWallInfo.getGiftId() == ID_EMPTY) {
            holder.llGiftGroup.setVisibility(View.GONE);
            holder.ivDrop.setVisibility(View.GONE);
            holder.ivDrop.setEnabled(false);
        } else {
            holder.giftName.setTextColor(Color.parseColor("#262626"));
            holder.giftNum.setTextColor(Color.parseColor("#262626"));

            holder.giftName.setText(giftWallInfo.getGiftName());
            // The count gets a multiplication-sign prefix, so 5 becomes "×5".
            holder.giftNum.setText("×" + giftWallInfo.getReciveCount());
            // When collapsed, the eighth slot is given to the arrow even for a real gift. With 12
            // gifts, indices 0 to 6 show gifts and 7 is the arrow. With exactly 8 gifts, the
            // eighth stays hidden until unfolded.
            if (position == 7 && !unfold) {
                holder.llGiftGroup.setVisibility(View.GONE);
                holder.ivDrop.setVisibility(View.VISIBLE);
                holder.ivDrop.setRotation(unfold ? 180 : 0);
                holder.ivDrop.setEnabled(true);
                holder.ivDrop.setOnClickListener(this);
            } else {
                // Holders are recycled from arrow rows, so a gift row must hide and disable the
                // arrow explicitly.
                holder.llGiftGroup.setVisibility(View.VISIBLE);
                holder.ivDrop.setVisibility(View.GONE);
                holder.ivDrop.setEnabled(false);

                ImageLoadUtils.loadImage(context, giftWallInfo.getPicUrl(), holder.giftPic);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (giftWallInfoList == null)
            return 0;
        int size = giftWallInfoList.size();
        // Collapsed cap: 20 entries give 8 rows, while 5 entries stay 5.
        if (size > 8 && !unfold)
            return 8;
        return size;
    }

    @Override
    public void onClick(View v) {
        // A full refresh is needed because the row count and the index-7 rule both change with the
        // flag.
        if (v.getId() == R.id.iv_drop) {
            unfold = !unfold;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches each row's views; the outer adapter reads these private fields directly.
     */
    public class GiftWallHolder extends RecyclerView.ViewHolder {
        private ImageView giftPic;
        private TextView giftName;
        private TextView giftNum;
        private ImageView ivDrop;
        private LinearLayout llGiftGroup;

        public GiftWallHolder(View itemView) {
            super(itemView);
            giftPic = (ImageView) itemView.findViewById(R.id.gift_img);
            giftName = (TextView) itemView.findViewById(R.id.gift_name);
            giftNum = (TextView) itemView.findViewById(R.id.gift_num);
            ivDrop = (ImageView) itemView.findViewById(R.id.iv_drop);
            llGiftGroup = (LinearLayout) itemView.findViewById(R.id.ll_gift_group);
        }
    }
}
