package com.dratavan.cutesound.avroom.blind_date;

import com.dratavan.xchat_android_core.room.bean.ShowLoverInfo;

import java.util.List;

/**
 * Bus event: the lovers of a blind date were announced.
 */
public class BlindDateEvent {
    private List<ShowLoverInfo> showLoverInfoList;

    public List<ShowLoverInfo> getShowLoverInfoList() {
        return showLoverInfoList;
    }

    public void setShowLoverInfoList(List<ShowLoverInfo> showLoverInfoList) {
        this.showLoverInfoList = showLoverInfoList;
    }
}
