/*
 * List view model that loads one user's prize records from BoxModel. It passes the base class's
 * current page, a page size of 300 set in the constructor, the user id it was given and the
 * current user's id.
 */
package com.dratavan.cutesound.avroom.goldbox;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.utils.UserHelper;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;
import com.dratavan.xchat_android_core.room.box.BoxModel;

import io.reactivex.Single;

import java.util.List;

public class PrizeRecordViewModel extends BaseListViewModel<PrizeInfo> {
    private String userId;

    public PrizeRecordViewModel(String userId) {
        this.userId = userId;
        // Overrides the base page size so one request returns up to 300 records.
        this.pageSize = 300;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getSingle() {
        return BoxModel.get().getPrizeRecord(page, pageSize, userId, UserHelper.getCurrentUid2());
    }
}
