/*
 * Ties the shared list view model base to the HomeItem entry type, with no request endpoint of its
 * own.
 */
package com.dratavan.cutesound.home.viewmodel;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.bean.HomeItem;

import io.reactivex.Single;

import java.util.List;

public class HomeItemViewModel extends BaseListViewModel<HomeItem> {


    @Override
    public Single<ServiceResult<List<HomeItem>>> getSingle() {
        return null;
    }



}
