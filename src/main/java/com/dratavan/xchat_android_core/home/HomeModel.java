/*
 * Fetches home-screen data (tabs, the home feed, rooms by tag, recommendations, a filtered user
 * list) through a Retrofit interface and submits user feedback, returning each result as an RxJava
 * Single. get() lazily builds the single instance, whose constructor creates the Api proxy that
 * every request method uses. Each method builds its Single from an Api call and composes RxHelper
 * transformers onto it. getMainTabData is the only call that keeps state: on success it stores the
 * tab list, which getTabInfoList then returns, so getTabInfoList yields null until a tab request
 * has succeeded.
 */
package com.dratavan.xchat_android_core.home;

import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.UserUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.home.bean.FunRoomInfo;
import com.dratavan.xchat_android_core.home.bean.HomeInfo;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.NewHomeInfo;
import com.dratavan.xchat_android_core.home.bean.RoomNewUserInfo;
import com.dratavan.xchat_android_core.home.bean.RoomRecommendInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomeModel extends BaseModel implements IHomeModel {

    /**
     * Created once in the constructor and shared by every request method, so all calls go through
     * the same Retrofit proxy.
     */
    private Api api;

    /**
     * volatile makes the fully constructed instance visible to other threads that read it outside
     * the lock in get().
     */
    private static volatile IHomeModel instance;

    /**
     * Filled only by a successful getMainTabData and handed out by reference, so callers see later
     * replacements but not any change they make to a list they already hold.
     */
    private ArrayList<TabInfo> mTabInfoList;

    /**
     * Double-checked locking: the first null check skips the lock once the instance exists, and
     * the second, inside the lock, stops two racing threads from both constructing it.
     */
    public static IHomeModel get() {
        if (instance == null) {
            synchronized (HomeModel.class) {
                if (instance == null) {
                    instance = new HomeModel();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so get() is the only way to obtain an instance.
     */
    private HomeModel() {
        api = ApiServiceFactory.create(Api.class);
    }

    @Override
    public ArrayList<TabInfo> getTabInfoList() {
        return mTabInfoList;
    }

    @Override
    public Single<ArrayList<TabInfo>> getMainTabData() {
        // The lambda parameter shadows the field, so "this." is what writes the cache. doOnError
        // only logs and the error still reaches the subscriber.
        return api.getMainTabList(UserUtils.getUserUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(mTabInfoList -> this.mTabInfoList = mTabInfoList)
                .doOnError(e -> Logger.e("获取首页Tab失败......"));
    }

    //首页
    @Override
    public Single<NewHomeInfo> getNewHomeData(int type, int page) {
        // The type argument is sent as pageNum and page as pageSize, so getNewHomeData(1, 20)
        // requests pageNum=1, pageSize=20 for the current uid.
        return api.getNewMainHotData(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(type), String.valueOf(page))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    //反馈
    @Override
    public Single<String> commitFeedback(String feedbackDesc, String contact) {
        // The raw ServiceResult is checked by hand: success becomes a fixed confirmation string,
        // and failure becomes an error carrying the server's message, so subscribers get that
        // message in onError.
        return api.commitFeedback(String.valueOf(AuthModel.get().getCurrentUid()), feedbackDesc, contact, AuthModel.get().getTicket())
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just("反馈成功");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<List<FunRoomInfo>> getNewMainDataByTab(int tabId, int type, int page) {
        // tabId goes out as tagId, type as pageNum and page as pageSize, and singleMainResult is
        // the one transformer applied.
        return api.getNewMainDataByTab(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(tabId), String.valueOf(type), String.valueOf(page))
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<HomeItem> getRoomHomeInfo() {
        return api.getRoomHomeInfo(String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<List<FunRoomInfo>> getRecommeHomeInfo() {
        return api.getRecommeHomeInfo(String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<List<RoomNewUserInfo>> getRoomNewUserInfo(int type, int page, long uid, int genderType) {
        // Arguments map positionally: type fills the page query, page fills pageSize and
        // genderType fills gender, so (1, 20, uid, 2) sends page=1, pageSize=20, gender=2.
        return api.getRoomNewUserInfoFilter(type, page, uid, genderType)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Under Retrofit, paths beginning with "/" resolve from the host root and ignore any path in
     * the base URL, while paths without it are appended to the base URL.
     */
    private interface Api {
        /**
         * 获取Tab
         */
        @retrofit2.http.GET("/room/tag/v2/top")
        Single<ServiceResult<ArrayList<TabInfo>>> getMainTabList(@Query("uid") long uid);

        /**
         * 首页房间列表筛选
         */
        @retrofit2.http.GET("user/list/new")
        Single<ServiceResult<List<RoomNewUserInfo>>> getRoomNewUserInfoFilter(@Query("page") int page, @Query("pageSize") int pageSize, @Query("uid") long uid, @Query("gender") int gender);

        /**
         * 获取房间推荐信息
         */
        @retrofit2.http.GET("home/v2/list")
        Single<ServiceResult<List<RoomRecommendInfo>>> getRoomRecommendInfo();

        /**
         * 获取Banner弹窗信息
         */
        @retrofit2.http.GET("banner/list")
        Single<ServiceResult<List<BannerInfo>>> getBannerInfo();

        /**
         * 获取首页房间数据
         */
        @retrofit2.http.GET("/home/v2/hotindex")
        Single<ServiceResult<HomeInfo>> getMainHotData(@Query("uid") String uid, @Query("pageNum") String type, @Query("pageSize") String page);

        /**
         * 获取首页房间数据
         */
        @retrofit2.http.GET("/home/v2/hotindex")
        Single<ServiceResult<NewHomeInfo>> getNewMainHotData(@Query("uid") String uid, @Query("pageNum") String type, @Query("pageSize") String page);

        /**
         * 反馈
         */
        @POST("/feedback")
        Single<ServiceResult> commitFeedback(@Query("uid") String uid, @Query("feedbackDesc") String feedbackDesc, @Query("contact") String type, @Query("ticket") String page);

        /**
         * 根据标签获取首页房间数据
         */
        @POST("home/v2/tagindex")
        Single<ServiceResult<List<HomeRoom>>> getMainDataByTab(@Query("tagId") String uid, @Query("pageNum") String type, @Query("pageSize") String page);

        /**
         * 趣玩交友根据标签获取房间数据
         */
        @retrofit2.http.GET("home/fun/tag/list")
        Single<ServiceResult<List<FunRoomInfo>>> getNewMainDataByTab(@Query("uid") String uid, @Query("tagId") String tagId, @Query("pageNum") String type, @Query("pageSize") String page);

        /**
         * 获取首页最新数据
         */
        @retrofit2.http.GET("home/fun/view")
        Single<ServiceResult<HomeItem>> getRoomHomeInfo(@Query("uid") String uid);

        /**
         * 获取热门推荐数据
         */
        @retrofit2.http.GET("home/fun/recommend")
        Single<ServiceResult<List<FunRoomInfo>>> getRecommeHomeInfo(@Query("uid") String uid);
    }
}
