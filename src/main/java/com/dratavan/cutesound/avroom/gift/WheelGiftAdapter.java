/*
 * A binding adapter shows GiftInfo rows and highlights the selected one. Both convert overloads
 * cast and hand off to convertGift, which runs the base binding and then colours the name and
 * price. setSelectedPosition only stores the index, so rows keep their old colours until they are
 * rebound.
 */
package com.dratavan.cutesound.avroom.gift;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.GiftItemBinding;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class WheelGiftAdapter extends BaseAdapter {

    /**
     * Defaults to 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // The holder must be a BindingViewHolder and the item a GiftInfo, or the cast throws.
        convertGift((BindingViewHolder) holder, (GiftInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder holder, Object item) {
        convertGift(holder, (GiftInfo) item);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public WheelGiftAdapter(int layoutResId, int dataBindingVariableId) {
        super(layoutResId, dataBindingVariableId);
    }

    protected void convertGift(BindingViewHolder holder, GiftInfo item) {
        super.convert(holder, item);
        GiftItemBinding binding = (GiftItemBinding) holder.getBinding();
        // Name and price use color_f0d260 when the holder's position equals selectedPosition, and
        // white otherwise.
        if (selectedPosition == holder.getAdapterPosition()) {
            binding.giftNameView.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_f0d260));
            binding.priceView.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_f0d260));
        } else {
            binding.giftNameView.setTextColor(Color.WHITE);
            binding.priceView.setTextColor(Color.WHITE);
        }
    }

}
