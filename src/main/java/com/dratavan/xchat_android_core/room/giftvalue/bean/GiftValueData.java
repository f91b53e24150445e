package com.dratavan.xchat_android_core.room.giftvalue.bean;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;

/**
 * The gift value shown on one mic seat: whether it shows and its value, observed by the seat's
 * view, which hands its observers back here so that the next bind can remove them.
 */
public class GiftValueData {
    private final MutableLiveData<Boolean> ldShow = new MutableLiveData<>();
    private final MutableLiveData<Long> ldValue = new MutableLiveData<>();
    private Observer<Boolean> showObserver;
    private Observer<Long> valueObserver;

    public GiftValueData() {
        ldShow.setValue(true);
        ldValue.setValue(0L);
    }

    public MutableLiveData<Boolean> getLdShow() {
        return ldShow;
    }

    public MutableLiveData<Long> getLdValue() {
        return ldValue;
    }

    public void setShowObserver(Observer<Boolean> showObserver) {
        this.showObserver = showObserver;
    }

    public void setValueObserver(Observer<Long> valueObserver) {
        this.valueObserver = valueObserver;
    }

    public void updateValue(long value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ldValue.setValue(value);
        } else {
            ldValue.postValue(value);
        }
    }

    /** Removes the observers the seat's view left. */
    public void removeObserver() {
        if (showObserver != null) {
            ldShow.removeObserver(showObserver);
            showObserver = null;
        }
        if (valueObserver != null) {
            ldValue.removeObserver(valueObserver);
            valueObserver = null;
        }
    }
}
