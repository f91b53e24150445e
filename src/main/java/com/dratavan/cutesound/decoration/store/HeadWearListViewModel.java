/*
 * Supplies paged headwear lists to the shared list view model, choosing between the signed-in
 * user's own items and one store's catalogue, and applies a chosen item. Set the store id or
 * mine-only flag before getSingle runs; page and pageSize come from the base class.
 */
package com.dratavan.cutesound.decoration.store;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.utils.error.ErrorConsumer;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.headwear.HeadwearModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import io.reactivex.Single;

import java.util.List;

public class HeadWearListViewModel extends BaseListViewModel<HeadWearInfo> {

    /**
     * Kept as text and parsed only when a store page is fetched.
     */
    private String storeId;
    private boolean mineOnly;

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setMineOnly(boolean mine) {
        this.mineOnly = mine;
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getSingle() {
        // mineOnly lists the current user's headwear and ignores storeId.
        if (mineOnly) {
            // The uid is read at call time, so each page uses whoever is signed in then.
            return HeadwearModel.get().getHeadWearList(AuthModel.get().getCurrentUid(), page, pageSize);
        } else {
            // Store listing needs storeId to hold a number, since Long.parseLong throws on null or
            // non-numeric text.
            return HeadwearModel.get().getStoreHeadWearList(Long.parseLong(storeId), page, pageSize);
        }
    }

    public Single<String> useHeadWear(String headwearId) {
        // doOnError hands failures to ErrorConsumer but still passes them on to the subscriber.
        return HeadwearModel.get().userMyHeadWear(headwearId).doOnError(new ErrorConsumer(true));
    }
}
