/*
 * Shows a room's received gifts as a RecyclerView list, one row per RoomManagerGiftInfo.
 * setGiftList replaces the data and redraws everything. Each bind loads the gift image, writes the
 * received count, and fixes the visibility of the row's name, group and drop views.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.room.bean.RoomManagerGiftInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftWallAdapter2 extends RecyclerView.Adapter {
    private final Context context;
    private List<RoomManagerGiftInfo> giftList;

    public GiftWallAdapter2(Context context) {
        this.context = context;
    }

    /**
     * The given list is kept by reference and replaces any earlier list, including an empty one.
     * Passing null leaves the adapter showing zero rows.
     */
    public void setGiftList(List<RoomManagerGiftInfo> giftList) {
        if (this.giftList == null) {
            this.giftList = new ArrayList<>();
        }
        this.giftList = giftList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createGiftViewHolder(parent, viewType);
    }

    @NonNull
    public GiftViewHolder createGiftViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gift_wall_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindGiftViewHolder((GiftViewHolder) holder, position);
    }

    public void bindGiftViewHolder(@NonNull GiftViewHolder holder, int position) {
        final RoomManagerGiftInfo item = giftList.get(position);
        ImageLoadUtils.loadImage(context, item.getPicUrl(), holder.giftImage);
        // The count is prefixed with the multiplication sign: a receive count of 3 shows "×3".
        holder.giftNum.setText(String.format("×%d", item.getReciveCount()));
        // Visibility is set on every bind, so recycled rows always show the group, hide the name,
        // and show a hidden, disabled drop icon.
        holder.giftName.setVisibility(View.GONE);
        holder.giftGroup.setVisibility(View.VISIBLE);
        holder.dropIcon.setVisibility(View.GONE);
        holder.dropIcon.setEnabled(false);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving 0 rows.
        return giftList == null ? 0 : giftList.size();
    }

    /**
     * Caches the gift row's views when the item is inflated, so binds avoid repeated lookups.
     */
    public class GiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView giftImage;
        private TextView giftName;
        private LinearLayout giftGroup;
        private TextView giftNum;
        private ImageView dropIcon;

        public GiftViewHolder(View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(R.id.gift_img);
            giftName = itemView.findViewById(R.id.gift_name);
            giftNum = itemView.findViewById(R.id.gift_num);
            dropIcon = itemView.findViewById(R.id.iv_drop);
            giftGroup = itemView.findViewById(R.id.ll_gift_group);
        }
    }
}
