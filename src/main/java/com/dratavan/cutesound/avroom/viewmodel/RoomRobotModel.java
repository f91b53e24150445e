/*
 * Backs the chat-robot settings form. Two observable fields hold the robot name and the welcome
 * text, seeded from the current room when one is set. switchRobot checks both fields locally and
 * returns an error Single on failure; otherwise it posts them with an enable flag, the room uid,
 * ticket and uid, and records a statistics event on success.
 */
package com.dratavan.cutesound.avroom.viewmodel;

import android.databinding.ObservableField;
import android.text.TextUtils;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 聊天机器人管理的ViewModel
 */

public class RoomRobotModel extends BaseViewModel {
    /**
     * Start as empty strings, so a form bound to them has text even before the room values are
     * copied in.
     */
    public ObservableField<String> robotName = new ObservableField("");
    public ObservableField<String> welcomeContent = new ObservableField("");

    private RobotApi api;

    public RoomRobotModel() {
        this.api = ApiServiceFactory.create(RobotApi.class);
        // With no current room both fields keep their empty defaults.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            robotName.set(AvRoomDataManager.get().mCurrentRoomInfo.getWelcomeRobotName());
            welcomeContent.set(AvRoomDataManager.get().mCurrentRoomInfo.getWelcomeContent());
        }
    }

    public Single<String> switchRobot( final boolean enable) {
        // An empty or null name fails here before any network call is made.
        if (TextUtils.isEmpty(robotName.get())) return Single.error(new Throwable("机器人名字为空 "));

        // The welcome text must contain the literal placeholder checked here; text without it
        // fails locally and no request is sent.
        if(!welcomeContent.get().contains("@用户名称")){
            return Single.error(new Throwable("欢迎语异常，请重新输入 "));
        }

        // enable is posted as flag 1 when true and 0 when false.
        return api.setRobot(AvRoomDataManager.get().getRoomUid(), welcomeContent.get(),
                enable ? 1 : 0, AuthModel.get().getTicket(), robotName.get(), AuthModel.get().getCurrentUid())
                .compose(RxHelper.singleMainResult(true))
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // Runs only on success, so a failed request records no open or stop event.
                        if (enable) StatisticManager.Instance().onEvent("open_chat_robot","开启聊天机器人");
                        else StatisticManager.Instance().onEvent("stop_chat_robot","关闭聊天机器人");
                    }
                });
    }

    interface RobotApi {
        @FormUrlEncoded
        @POST("room/dating/robot")
        Single<ServiceResult<String>> setRobot(@Field("roomUid") long roomUid,
                                          @Field("welcomeContent") String welcomeContent,
                                          @Field("flag") int flag,
                                          @Field("ticket") String ticket,
                                          @Field("welcomeRobotName") String robotName,
                                          @Field("uid") long uid);
    }

}
