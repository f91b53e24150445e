package com.dratavan.cutesound.decoration.adapter;

import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.databinding.CarItemBinding;
import com.dratavan.cutesound.decoration.view.CarShopView;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

import java.util.List;

/**
 * The user's cars. A tap selects a car (listener.buyCar), its test-drive icon plays the car's
 * effect (listener.showUid) and its action text opens the buy or renew dialog (listener.showCar).
 */
public class CarAdapter extends BaseAdapter<CarInfo> {
    private final CarShopView listener;

    public CarAdapter(List<CarInfo> data, CarShopView listener) {
        super(R.layout.item_my_car, 7);
        this.listener = listener;
        setNewData(data);
        setOnItemClickListener((adapter, view, position) -> {
            if (this.listener != null) {
                this.listener.buyCar(getItem(position));
            }
        });
    }

    @Override
    protected void convert(BindingViewHolder helper, CarInfo item) {
        super.convert(helper, item);
        CarItemBinding binding = (CarItemBinding) helper.getBinding();
        binding.setBuyNow(true);
        binding.setMode(0);
        binding.group.setVisibility(item.isUsing() ? View.VISIBLE : View.GONE);
        binding.setClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (v == binding.actionImage) {
                listener.showUid(item.getEffect());
            } else {
                listener.showCar(item);
            }
        });
        binding.executePendingBindings();
    }

    public void setData(List<CarInfo> list) {
        setNewData(list);
    }

    /** After a purchase or renewal of car: valid again, its days added to what was left. */
    public void updateCar(CarInfo car) {
        int index = getData().indexOf(car);
        if (index < 0) {
            return;
        }
        car.setRemainingDay(car.getStatus() == 3 ? car.getRemainingDay() + car.getDays() : car.getDays());
        car.setStatus(3);
        notifyItemChanged(index);
    }
}
