/*
 * List view model that loads the prizes of one box id from BoxModel; the base class starts the
 * load through getSingle.
 */
package com.dratavan.cutesound.avroom.goldbox;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;
import com.dratavan.xchat_android_core.room.box.BoxModel;

import io.reactivex.Single;

import java.util.List;

public class PrizeListViewModel extends BaseListViewModel<PrizeInfo> {
    private int boxId;

    public PrizeListViewModel(int boxId) {
        this.boxId = boxId;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getSingle() {
        return BoxModel.get().getPrizes(boxId);
    }
}
