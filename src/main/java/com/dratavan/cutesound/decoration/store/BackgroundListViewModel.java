/*
 * Supplies the paged list base class with background items: getSingle returns the request for one
 * page of BgInfo, built from the base class's page and pageSize fields and the category set by
 * setCategory.
 */
package com.dratavan.cutesound.decoration.store;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;

import io.reactivex.Single;

import java.util.List;

public class BackgroundListViewModel extends BaseListViewModel<BgInfo> {

    private String category;
    private boolean ownedOnly;

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public Single<ServiceResult<List<BgInfo>>> getSingle() {
        // With ownedOnly, the current user's backgrounds are fetched in one request with no
        // category or paging. Otherwise the category, page and pageSize go to the model as
        // strings.
        if (ownedOnly) {
            return BackgroundModel.get().getBgListByUser(AuthModel.get().getCurrentUid() + "");
        } else {
            return BackgroundModel.get().getBgList(category, page + "", pageSize + "");
        }
    }

}
