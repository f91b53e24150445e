/*
 * Sends room-setting requests and room lookups through one Retrofit service. Most Single methods
 * run the request on the io scheduler, pass errors and the ServiceResult envelope through
 * BaseMvpModel helpers, and deliver on the main thread. The leave-mode methods and the toggles use
 * RxHelper transformers instead, and requestRoomInfoFromService hands an Observable to execute
 * with a callback. Owner edits post to room/update and admin edits to room/updateByAdmin;
 * openOrCloseGiftEffect chooses between them from AvRoomDataManager.isRoomOwner(). One shared
 * instance comes from get().
 */
package com.dratavan.xchat_android_core.room.model;

import android.support.annotation.NonNull;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.BaseMvpModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p>  房间设置Model
 */
public class RoomSettingModel extends BaseMvpModel {

    /**
     * Created once per model; because callers reach the model through get(), they all share this
     * service proxy.
     */
    private final RoomSettingService mRoomSettingService = ApiServiceFactory.create(RoomSettingService.class);
    /**
     * Set eagerly when the class loads, so get() finds it already assigned.
     */
    private static volatile RoomSettingModel instance = new RoomSettingModel();

    public static RoomSettingModel get() {
        if (instance == null) {
            synchronized (RoomSettingModel.class) {
                if (instance == null) {
                    instance = new RoomSettingModel();
                }
            }
        }
        return instance;
    }


    /**
     * 从服务器获取全部房间标签分类
     */
    public Single<List<RoomSettingTabInfo>> requestTagAll(String roomUid) {
        // Errors are mapped by getSingleCommonExceptionFunction before the flatMap, and the
        // flatMap applies the base class's getSingleFunction to reach the payload type; observeOn
        // is last, so the subscriber runs on the main thread.
        return mRoomSettingService.requestTagAll()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 修改房间头像
     */
    public Single<RoomInfo> updateRoomAvatar(long roomUid, long uid, @NonNull String ticket, @NonNull String avatar) {
        // Uses the same chain as requestTagAll; only the avatar changes, and the RoomInfo the
        // server returns is emitted.
        return mRoomSettingService.updateRoomAvatar(roomUid, uid, ticket, avatar)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 红包权限，房主
     */
    public Single<RoomInfo> updateRoomRedPackageOwner(long roomUid, long uid, @NonNull String ticket, @NonNull int roomRedPacketClose) {
        // Owner path: posts roomRedPacketClose to room/update, while updateRoomRedPackageAdmin
        // posts the same fields to room/updateByAdmin.
        return mRoomSettingService.updateRoomRedPackageOwner(roomUid, uid, ticket, roomRedPacketClose)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 红包权限，管理员
     */
    public Single<RoomInfo> updateRoomRedPackageAdmin(long roomUid, long uid, @NonNull String ticket, @NonNull int roomRedPacketClose) {
        // Same form fields as the owner version but sent to room/updateByAdmin, which the service
        // comment ties to the anchor and user list page.
        return mRoomSettingService.updateRoomRedPackageAdmin(roomUid, uid, ticket, roomRedPacketClose)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新房间信息【除房间头像之外的信息】
     */
    public Single<RoomInfo> updateRoomInfo(String title, String roomDesc, String introduction,
                                             String roomPwd, String labelName,int tagId, long uid,
                                             String ticket,boolean hasAnimationEffect, int audioQuality) {
        // roomPwd is encoded with the inherited DESAndBase64 before sending, and labelName goes
        // out as the roomTag field.
        return mRoomSettingService.updateRoomInfo(title, roomDesc, introduction, DESAndBase64(roomPwd),
                labelName,tagId, uid,  hasAnimationEffect, audioQuality)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<RoomInfo> updateByAdmin(long roomUid, String title, String roomDesc, String introduction,
                                           String roomPwd, String widget,int tagId, long uid,
                                            String ticket, boolean hasAnimationEffect, int giftEffectSwitch ) {
        // Identifies the room by roomUid for an admin edit. widget is sent as the roomTag field,
        // giftEffectSwitch fills the audioQuality field, and roomPwd is encoded with DESAndBase64
        // as in updateRoomInfo.
        return mRoomSettingService.updateByAdmin(roomUid, title, roomDesc, introduction, DESAndBase64(roomPwd),
                widget,tagId, uid,  hasAnimationEffect, giftEffectSwitch)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取房间信息
    public void requestRoomInfoFromService(String roomUid, ResultCallback<RoomInfo> callback) {
        // The current uid becomes a string by concatenation, e.g. 10086 becomes "10086".
        String uid = "" +AuthModel.get().getCurrentUid();
        // Unlike the Single methods, this hands an Observable of the raw ServiceResult to the
        // inherited execute, leaving the handling of the envelope and the delivery of the result
        // to execute and the callback.
        execute(mRoomSettingService.requestRoomInfoFromService(uid, roomUid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * 开启离开模式
     */
    public Single<String> leaveModeOpen(long roomUid) {
        // The flatMap turns a failed envelope into an error that carries the server message and a
        // successful one into a fixed confirmation string, so callers never see the ServiceResult
        // itself.
        return mRoomSettingService.leaveModeOpen(roomUid,String.valueOf(AuthModel.get().getCurrentUid()))
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {

                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("开启成功");
                        }
                        return Single.error(new Throwable(stringServiceResult.getMessage()));
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    /**
     * 关闭离开模式
     */
    public Single<String> leaveModeClose(long roomUid) {
        // Only roomUid is sent, whereas leaveModeOpen also sends the current uid; the mapping of
        // the result is the same.
        return mRoomSettingService.leaveModeClose(roomUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("关闭成功");
                        }
                        return Single.error(new Throwable(stringServiceResult.getMessage()));
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    /**
     * 开启或关闭礼物特效
     */
    public Single<RoomInfo> openOrCloseGiftEffect(RoomInfo roomInfo) {

        // Ownership decides the endpoint: owners post to room/update, everyone else to
        // room/updateByAdmin with the room's uid.
        boolean roomOwner = AvRoomDataManager.get().isRoomOwner();
        if (roomOwner) {
            // Every field is copied from roomInfo except hasAnimationEffect, which is negated, so
            // each call flips the effect, e.g. true is sent as false. roomPwd is sent as stored in
            // roomInfo.
            return mRoomSettingService.updateRoomInfo(roomInfo.title, roomInfo.getRoomDesc(),
                    roomInfo.getIntroduction(), roomInfo.roomPwd, roomInfo.getRoomTag(), roomInfo.tagId,
                    AuthModel.get().getCurrentUid(), !roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality())
                    .compose(RxHelper.singleMainResult());

        } else {
            // The admin variant also sends roomInfo's audio quality into the audioQuality field
            // and identifies the room by roomInfo.getUid().
            return mRoomSettingService.updateByAdmin(roomInfo.getUid(), roomInfo.title, roomInfo.getRoomDesc(),
                    roomInfo.getIntroduction(), roomInfo.roomPwd, roomInfo.getRoomTag(), roomInfo.tagId,
                    AuthModel.get().getCurrentUid(), !roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality())
                    .compose(RxHelper.singleMainResult());
        }
    }

    public Single<String> openOrCloseBlindMode(boolean isOpen) {
        // isOpen becomes flag 1 or 0. The room uid and the ticket come from the shared managers,
        // so the call acts on whichever room is current when it is made.
        return mRoomSettingService.openOrCloseBlindMode(AvRoomDataManager.get().getRoomUid(), (isOpen ? 1 : 0), AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult(true));
    }

    /**
     * 房间设置页网络请求事件
     */
    public interface RoomSettingService {

        /**
         * 获取服务器的房间分组
         */
        @POST("room/tag/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>> requestTagAll();

        /**
         * 更新房头像
         */
        @POST("room/update")
        @FormUrlEncoded
        Single<ServiceResult<RoomInfo>> updateRoomAvatar(
                @Field("roomUid") long roomUid,
                @Field("uid") long uid,
                @Field("ticket") String ticket,
                @Field("avatar") String avatar);


        /**
         * 房主使用，权限在房主，page在房主设置页
         */
        @POST("room/update")
        @FormUrlEncoded
        Single<ServiceResult<RoomInfo>> updateRoomRedPackageOwner(
                @Field("roomUid") long roomUid,
                @Field("uid") long uid,
                @Field("ticket") String ticket,
                @Field("roomRedPacketClose") int roomRedPacketClose
        );

        /**
         * 房主使用，权限在管理员，page在主播/用户列表
         */
        @POST("room/updateByAdmin")
        @FormUrlEncoded
        Single<ServiceResult<RoomInfo>> updateRoomRedPackageAdmin(
                @Field("roomUid") long roomUid,
                @Field("uid") long uid,
                @Field("ticket") String ticket,
                @Field("roomRedPacketClose") int roomRedPacketClose
        );


        /**
         * 更新房间信息【除房间头像之外的信息】
         */
        @POST("room/update")
        @FormUrlEncoded
        Single<ServiceResult<RoomInfo>> updateRoomInfo(
                @Field("title") String title,
                @Field("roomDesc") String roomDesc,
                @Field("introduction") String introduction,
                @Field("roomPwd") String roomPwd,
                @Field("roomTag") String labelName,
                @Field("tagId")int tagId,
                @Field("uid") long uid,
                @Field("hasAnimationEffect") boolean hasAnimationEffect,
                @Field("audioQuality") int audioQuality);

        /**
         * 管理员更新房间信息
         */
        @POST("room/updateByAdmin")
        @FormUrlEncoded
        Single<ServiceResult<RoomInfo>> updateByAdmin(
                @Field("roomUid") long roomUid,
                @Field("title") String title, @Field("roomDesc") String roomDesc,
                @Field("introduction") String introduction, @Field("roomPwd") String roomPwd,
                @Field("roomTag") String labelName,
                @Field("tagId")int tagId,
                @Field("uid") long uid,
                @Field("hasAnimationEffect") boolean hasAnimationEffect,
                @Field("audioQuality") int audioQuality);

        /**
         * 通过RXJava 获取房间的信息
         *  /room/get
         */
        @GET("room/get")
        Observable<ServiceResult<RoomInfo>> requestRoomInfoFromService(@Query("uid") String uid, @Query("roomUid") String roomUid);


        /**
         * 开启离开模式
         * @param roomUid 　房间id
         */
        @POST("room/leave/mode/open")
        Single<ServiceResult<String>> leaveModeOpen(@Query("roomUid")long roomUid, @Query("uid") String uid);

        /**
         * 关闭离开模式
         * @param roomUid 房间id
         */
        @POST("room/leave/mode/close")
        Single<ServiceResult<String>> leaveModeClose(@Query("roomUid") long roomUid);


        /**
         * 开启或关闭cp相亲
         */
        @POST("room/dating/enable")
        @FormUrlEncoded
        Single<ServiceResult<String>> openOrCloseBlindMode(@Field("roomUid") long roomUid, @Field("flag") int flag,
                                                            @Field("ticket") String ticket);

    }

}
