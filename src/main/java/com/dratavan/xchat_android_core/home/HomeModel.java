package com.dratavan.xchat_android_core.home;

import com.orhanobut.logger.f;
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

import io.reactivex.ac;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.ArrayList;
import java.util.List;

import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Singleton model for the home screen's network calls. The constructor is private, so the only
 * instance comes from get().
 */
public class HomeModel extends BaseModel implements IHomeModel {

    private Api api;

    /**
     * volatile is required by the double-checked locking in get(); without it another thread could
     * see a reference to a HomeModel that is not fully built.
     */
    private static volatile IHomeModel instance;

    /**
     * Null until getMainTabData() first succeeds. getTabInfoList() returns this same list, not a
     * copy.
     */
    private ArrayList<TabInfo> mTabInfoList;

    /**
     * Double-checked locking: the unlocked null test keeps later calls lock-free, and the second
     * test inside the lock stops two threads from each creating an instance.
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

    private HomeModel() {
        api = ApiServiceFactory.create(Api.class);
    }

    @Override
    public ArrayList<TabInfo> getTabInfoList() {
        return mTabInfoList;
    }

    @Override
    public y<ArrayList<TabInfo>> getMainTabData() {
        // Uses UserUtils.getUserUid(), while the other calls use AuthModel.get().getCurrentUid().
        // The tab list is cached only on success; on failure the error is logged and still passed
        // to the subscriber.
        return api.getMainTabList(UserUtils.getUserUid())
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData())
                .c(mTabInfoList -> this.mTabInfoList = mTabInfoList)
                .d(e -> f.b("获取首页Tab失败......"));
    }

    //首页
    @Override
    public y<NewHomeInfo> getNewHomeData(int type, int page) {
        // The second argument is sent as pageNum and the third as pageSize. All three values go
        // out as strings.
        return api.getNewMainHotData(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(type), String.valueOf(page))
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    //反馈
    @Override
    public y<String> commitFeedback(String feedbackDesc, String contact) {
        // A successful result always yields the fixed text "反馈成功". A failed result becomes an
        // error carrying the server's message. The ticket travels as a query parameter.
        return api.commitFeedback(String.valueOf(AuthModel.get().getCurrentUid()), feedbackDesc, contact, AuthModel.get().getTicket())
                .a(new h<ServiceResult, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return y.a("反馈成功");
                        } else {
                            return y.a(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<List<FunRoomInfo>> getNewMainDataByTab(int tabId, int type, int page) {
        // The ids and paging values go out as strings. The tab id is sent as tagId.
        return api.getNewMainDataByTab(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(tabId), String.valueOf(type), String.valueOf(page))
                .a(RxHelper.singleMainResult());
    }

    @Override
    public y<HomeItem> getRoomHomeInfo() {
        return api.getRoomHomeInfo(String.valueOf(AuthModel.get().getCurrentUid()))
                .a(RxHelper.singleMainResult());
    }

    @Override
    public y<List<FunRoomInfo>> getRecommeHomeInfo() {
        return api.getRecommeHomeInfo(String.valueOf(AuthModel.get().getCurrentUid()))
                .a(RxHelper.singleMainResult());
    }

    @Override
    public y<List<RoomNewUserInfo>> getRoomNewUserInfo(int type, int page, long uid, int genderType) {
        // Arguments are passed in order. So type is sent as page, page as pageSize, and genderType
        // as gender.
        return api.getRoomNewUserInfoFilter(type, page, uid, genderType)
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    /**
     * Retrofit resolves paths without a leading slash against the base URL's path, and paths with
     * one against the host root. getMainHotData and getNewMainHotData hit the same endpoint and
     * differ only in the response type.
     */
    private interface Api {
        /**
         * 获取Tab
         */
        @retrofit2.b.f(a = "/room/tag/v2/top")
        y<ServiceResult<ArrayList<TabInfo>>> getMainTabList(@t(a = "uid") long uid);

        /**
         * 首页房间列表筛选
         */
        @retrofit2.b.f(a = "user/list/new")
        y<ServiceResult<List<RoomNewUserInfo>>> getRoomNewUserInfoFilter(@t(a = "page") int page, @t(a = "pageSize") int pageSize, @t(a = "uid") long uid, @t(a = "gender") int gender);

        /**
         * 获取房间推荐信息
         */
        @retrofit2.b.f(a = "home/v2/list")
        y<ServiceResult<List<RoomRecommendInfo>>> getRoomRecommendInfo();

        /**
         * 获取Banner弹窗信息
         */
        @retrofit2.b.f(a = "banner/list")
        y<ServiceResult<List<BannerInfo>>> getBannerInfo();

        /**
         * 获取首页房间数据
         */
        @retrofit2.b.f(a = "/home/v2/hotindex")
        y<ServiceResult<HomeInfo>> getMainHotData(@t(a = "uid") String uid, @t(a = "pageNum") String type, @t(a = "pageSize") String page);

        /**
         * 获取首页房间数据
         */
        @retrofit2.b.f(a = "/home/v2/hotindex")
        y<ServiceResult<NewHomeInfo>> getNewMainHotData(@t(a = "uid") String uid, @t(a = "pageNum") String type, @t(a = "pageSize") String page);

        /**
         * 反馈
         */
        @o(a = "/feedback")
        y<ServiceResult> commitFeedback(@t(a = "uid") String uid, @t(a = "feedbackDesc") String feedbackDesc, @t(a = "contact") String type, @t(a = "ticket") String page);

        /**
         * 根据标签获取首页房间数据
         */
        @o(a = "home/v2/tagindex")
        y<ServiceResult<List<HomeRoom>>> getMainDataByTab(@t(a = "tagId") String uid, @t(a = "pageNum") String type, @t(a = "pageSize") String page);

        /**
         * 趣玩交友根据标签获取房间数据
         */
        @retrofit2.b.f(a = "home/fun/tag/list")
        y<ServiceResult<List<FunRoomInfo>>> getNewMainDataByTab(@t(a = "uid") String uid, @t(a = "tagId") String tagId, @t(a = "pageNum") String type, @t(a = "pageSize") String page);

        /**
         * 获取首页最新数据
         */
        @retrofit2.b.f(a = "home/fun/view")
        y<ServiceResult<HomeItem>> getRoomHomeInfo(@t(a = "uid") String uid);

        /**
         * 获取热门推荐数据
         */
        @retrofit2.b.f(a = "home/fun/recommend")
        y<ServiceResult<List<FunRoomInfo>>> getRecommeHomeInfo(@t(a = "uid") String uid);
    }
}
