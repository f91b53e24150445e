/*
 * Renders a user's car list, limited to six rows while collapsed, with the sixth row turned into
 * an expand arrow instead of a car. getItemCount and convertCar share the expanded flag. Tapping
 * the arrow flips the flag and calls notifyDataSetChanged, which recounts the rows and rebinds
 * each one. Only the first row shows a send button; its text and background follow buyNow, and its
 * click goes to the CarSendListener.
 */
package com.dratavan.cutesound.user.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

public class PersonalHomepageCarListAdapter extends BaseQuickAdapter<CarInfo, BaseViewHolder> {

    /**
     * Read by both getItemCount and convertCar, so toggling it changes the row count and what row
     * five shows.
     */
    private boolean expanded;
    private boolean buyNow;
    private CarSendListener listener;

    protected void convertCar(BaseViewHolder helper, CarInfo item) {
        FrameLayout carLayout = helper.getView(R.id.fl_car_layout);
        FrameLayout carImageLayout = helper.getView(R.id.fl_car_image);
        TextView carSendText = helper.getView(R.id.tv_car_send);
        ImageView carImage = helper.getView(R.id.iv_car_image);
        TextView carStatus = helper.getView(R.id.tv_car_status);
        ImageView dropImg = helper.getView(R.id.iv_drop);
        int position = helper.getLayoutPosition();
        boolean firstItem = position == 0;

        // While collapsed, getItemCount returns at most six rows, so position 5 is the last
        // visible row and becomes the expand arrow whatever car it holds. This branch runs only
        // when expanded is false, so the rotation here is always 0.
        if (!expanded && position == 5) {
            carLayout.setVisibility(View.GONE);
            dropImg.setVisibility(View.VISIBLE);
            dropImg.setRotation(expanded ? 180 : 0);
            dropImg.setEnabled(true);
        } else if (item.getCarId() == -9998) {
            carLayout.setVisibility(View.GONE);
            dropImg.setVisibility(View.GONE);
            dropImg.setEnabled(false);
        } else if(item.getCarId() == -9997) {
            carLayout.setVisibility(View.GONE);
            dropImg.setVisibility(View.VISIBLE);
            dropImg.setRotation(expanded ? 180 : 0);
            dropImg.setEnabled(true);
        } else {
            carLayout.setVisibility(View.VISIBLE);
            dropImg.setVisibility(View.GONE);
            dropImg.setEnabled(false);
        }

        // The first row hides the image frame and shows the send button; every other row does the
        // reverse.
        carImageLayout.setVisibility(firstItem ? View.GONE : View.VISIBLE);

        carSendText.setVisibility(firstItem ? View.VISIBLE : View.GONE);
        carSendText.setEnabled(firstItem);
        if (buyNow) {
            carSendText.setText(mContext.getString(R.string.buy_now));
            carSendText.setBackgroundResource(R.drawable.bg_car_item_send);
        } else {
            carSendText.setText(mContext.getString(R.string.send_him));
            carSendText.setBackgroundResource(R.drawable.bg_car_item_send_normal);
        }
        ImageLoadUtils.loadImage(mContext,item.getPic(),carImage);
        // A status of 3 hides the label. Status 1 shows the first text, and any other value shows
        // the second.
        carStatus.setVisibility(item.getStatus() != 3 ? View.VISIBLE : View.GONE);
        carStatus.setText(item.getStatus() == 1 ? "已下架" : "已过期");
        carSendText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSendClick();
            }
        });
        // Any arrow tap toggles the whole list, not a single row.
        dropImg.setOnClickListener(v -> {
            expanded = !expanded;
            notifyDataSetChanged();
        });
    }


    @Override
    protected void convert(BaseViewHolder helper, CarInfo item) {
        convertCar(helper,item);
    }

    @Override
    public int getItemCount() {
        int size =  mData.size();
        // For example, 10 cars while collapsed give 6 rows (positions 0 to 5); once expanded, all
        // 10 are counted.
        if(size>6 && !expanded){
           return 6;
        }
        return size;
    }

    protected PersonalHomepageCarListAdapter() {
        super(0);
    }

    public interface CarSendListener {
        void onSendClick();
    }

}
