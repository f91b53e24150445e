/*
 * Sends a decoration item as a gift to another user through a lazily created shared instance.
 * sendDecoration picks the model call by decorationType and needs the matching info object. Its
 * model errors go to ErrorConsumer(true) and still reach the subscriber.
 */
package com.dratavan.cutesound.decoration.store;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.utils.error.ErrorConsumer;
import com.dratavan.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.HeadwearModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;

public class DecorationSender extends BaseViewModel {

    private static DecorationSender instance;

    /**
     * Creates the instance on first use, checking for null again inside the lock on CarModel.class
     * before constructing it.
     */
    public static DecorationSender getInstance(){
        if (instance == null) {
            synchronized (CarModel.class) {
                if (instance == null) {
                    instance = new DecorationSender();
                }
            }
        }
        return instance;
    }

    //decorationType: 1 头饰, 2 坐骑, 3 背景
    public Single<String> sendDecoration(int decorationType, HeadWearInfo headWearInfo, CarInfo carInfo, BgInfo bgInfo, String targetUid) {
        // Argument order differs between the calls: sendCar takes targetUid first, while the
        // headwear and background calls take the item id first.
        if (decorationType == 2 && carInfo != null) {
            return CarModel.get().sendCar(targetUid, carInfo.getCarId() + "").doOnError(new ErrorConsumer(true));
        } else if (decorationType == 1 && headWearInfo != null) {
            return HeadwearModel.get().sendHeadWear(headWearInfo.getHeadwearId() + "", targetUid).doOnError(new ErrorConsumer(true));
        } else if (decorationType == 3 && bgInfo != null) {
            return BackgroundModel.get().sendBg(bgInfo.getId() + "", targetUid).doOnError(new ErrorConsumer(true));
        }
        // A type outside 1 to 3, or a null info for the given type, gives a Single that fails with
        // 数据为空 when subscribed, instead of throwing here. That error skips ErrorConsumer.
        return Single.create((SingleOnSubscribe<String>) e -> {
            e.onError(new Throwable("数据为空"));
        });
    }

}
