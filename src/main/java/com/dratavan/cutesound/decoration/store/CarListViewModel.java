/*
 * Supplies the paged list base class with the cars of one store: getSingle builds the request from
 * storeId and the base class's page and pageSize.
 */
package com.dratavan.cutesound.decoration.store;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

import io.reactivex.Single;

import java.util.List;

public class CarListViewModel extends BaseListViewModel<CarInfo> {

    private String storeId;

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getSingle() {
        // storeId must be set to a numeric string before a page loads, because a null or
        // non-numeric value makes Long.parseLong throw here.
        return CarModel.get().getStoreCars(Long.parseLong(storeId), String.valueOf(page), String.valueOf(pageSize));
    }
}
