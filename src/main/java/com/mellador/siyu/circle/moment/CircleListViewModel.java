/*
 * Loads the circle moment feed for BaseListViewModel and runs order countdowns over the loaded
 * items. When the list request ends, with success or error, it waits one second on the main thread
 * and starts a five-minute CountDownTimer that ticks every second. Each tick rewrites the cut time
 * of every item whose order end time is still ahead, then notifies callback. Like, delete and
 * privacy calls go through CircleApi with the current uid. onDestroy sets cleared and cancels the
 * timer, so no later start creates a new one.
 */
package com.mellador.siyu.circle.moment;

import android.os.CountDownTimer;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.utils.TimeFormatter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 圈子
 *
 */
public class CircleListViewModel extends BaseListViewModel<MeCircleBean> {

    private CircleApi api = ApiServiceFactory.create(CircleApi.class);
    /**
     * tagType, targetUid and topicText are sent as query parameters on every list fetch, so set
     * them before loading.
     */
    public int tagType;
    public long targetUid;
    public String topicText;
    /**
     * callback receives an empty string on each tick where at least one item is still counting
     * down.
     */
    public void setCallback(Consumer<String> callback) {
        this.callback = callback;
    }

    @Override
    public Single<ServiceResult<List<MeCircleBean>>> getSingle() {
        // page and pageSize come from the base list model.
        return api.fetchMomentList(AuthModel.get().getCurrentUid() + "", page, pageSize, AuthModel.get().getTicket(), tagType, targetUid, topicText)
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate(new Action() {
                @Override
                public void run() throws Exception {

                    // After one second, startCountdown runs on the main thread. Repeated loads do
                    // not stack timers, because startCountdown ignores calls while one exists.
                    Single.just("").delay(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            onResult(s);
                        }

                        public void onResult(String s) throws Exception {
                            startCountdown();
                        }
                    });

                }
            });
    }

    private Consumer<String> callback;
    public Single<String> thumbsUp(MeCircleBean item, int pos) {
        // Sends the current uid, the moment id and the moment author's uid.
        return api.thumbsUpMoment(AuthModel.get().getCurrentUid(), item.getId(), item.getMe().getUid(), AuthModel.get().getTicket())
                .compose(bindToLifecycle())
                .compose(RxHelper.singleMainResult());
    }

    public Single<String> deleteMoment(String momentId) {
        return api.deleteMoment(AuthModel.get().getCurrentUid(), momentId)
                .compose(bindToLifecycle())
                .compose(RxHelper.singleMainResult(true));
    }

    public Single<String> setMomentPrivacy(String momentId, int privacy) {
        return api.updatePrivacy(AuthModel.get().getCurrentUid(), momentId, privacy, AuthModel.get().getTicket())
                .compose(bindToLifecycle())
                .compose(RxHelper.singleMainResult(true));
    }

    private CountDownTimer countDownTimer;
    private boolean cleared;
    private void startCountdown() {
        // The null check keeps at most one timer, and cleared blocks any new timer after
        // onDestroy.
        if (countDownTimer == null && !cleared) {
            // Runs 300000 ms with a 1000 ms interval, which is about 300 ticks before onFinish.
            countDownTimer = new CountDownTimer(300000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {

                    boolean isStartTime = false;
                    final int size = data.size();
                    for (int i = 0; i < size; i++) {
                        MeCircleBean feeds = data.get(i);
                        // Only items whose end time is still in the future are updated. Expired
                        // items keep their last cut time.
                        if (feeds.getOrderEndTime()> System.currentTimeMillis()) {
                            isStartTime = true;
                            // Example: 125000 ms left shows "02:05". An hour or more wraps, so
                            // 65 minutes left shows "05:00".
                            long left = feeds.getOrderEndTime() - System.currentTimeMillis();
                            feeds.setCutTime(TimeFormatter.formatMinutesSeconds(left));
                        }
                    }

                    if (isStartTime)
                        Single.just("").subscribe(callback);
                    else {
                        // The timer is cancelled and nulled so a later startCountdown, for example
                        // after the next load, can create a fresh one.
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }

                }

                @Override
                public void onFinish() {
                    // Nulled first so that startCountdown below passes its null check.
                    countDownTimer = null;

                    boolean isStartTime = false;
                    final int size = data.size();
                    for (int i = 0; i < size; i++) {
                        MeCircleBean feeds = data.get(i);
                        if (feeds.getOrderEndTime()> System.currentTimeMillis()) {
                            isStartTime = true;
                            break;
                        }
                    }
                    // Starts a fresh five-minute run while any order is still pending. Otherwise
                    // it stays idle until the next load.
                    if (isStartTime) {
                        startCountdown();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cleared is set before cancelling, so a delayed start still queued from a load cannot
        // create a new timer.
        cleared = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Retrofit endpoints for the feed, sending uid as a long.
     */
    interface CircleApi {
        @POST("moments/crazy/thumbsup")
        @FormUrlEncoded
        Single<ServiceResult<String>> thumbsUpMoment(@Field("uid") long uid, @Field("parent") String string, @Field("targetUid") long targetUid, @Field("ticket") String ticket);

        @GET("moments/list")
        Single<ServiceResult<List<MeCircleBean>>> fetchMomentList(@Query("uid") String uid, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("ticket") String ticket, @Query("tagType") int tagType, @Query("targetUid") long targetUid, @Query("topicText") String topicText);

        @POST("moments/del")
        @FormUrlEncoded
        Single<ServiceResult<String>> deleteMoment(@Field("uid") long uid, @Field("id") String id);

        @POST("moments/privacy")
        @FormUrlEncoded
        Single<ServiceResult<String>> updatePrivacy(@Field("uid") long uid, @Field("id") String parent, @Field("privacy") int privacy, @Field("ticket") String ticket);
    }
}
