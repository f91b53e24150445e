/*
 * Callbacks a car shop screen implements to show a user id, preview a car and start buying one.
 */
package com.dratavan.cutesound.decoration.view;

import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_library.base.BaseMvpView;

public interface CarShopView extends BaseMvpView {
    void showUid(String uid);

    void showCar(CarInfo info);

    void buyCar(CarInfo info);
}
