/*
 * Wraps the circle HTTP endpoints behind one shared instance. The two fetch methods read the
 * current uid and login ticket from AuthModel at call time and call the Retrofit-style CircleApi.
 * They compose the response so callers get the payload type instead of the ServiceResult wrapper.
 * The class also maps numeric tab indices to Chinese tab labels and packs them into a parameter
 * map.
 */
package com.mellador.siyu.circle;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.circle.bean.RecordBean;
import com.dratavan.xchat_android_core.circle.bean.RedPointInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class CircleRepository {

    /**
     * The holder class loads, and INSTANCE is built, only on the first getInstance call, so the
     * repository and its api proxy are created lazily and once per class loader.
     */
    private static final class SingletonHolder {
        public static final CircleRepository INSTANCE = new CircleRepository();
    }

    public static CircleRepository getInstance() {
        return CircleRepository.SingletonHolder.INSTANCE;
    }

    /**
     * Built once per repository from the CircleApi annotations, and shared by both fetch methods.
     */
    private CircleApi api = ApiServiceFactory.create(CircleApi.class);

    /**
     * 获取提醒计数
     */
    public Single<RedPointInfo> getRedPointInfo() {
        // The uid and ticket are read on every call, so a new login is picked up without
        // rebuilding the repository.
        return api.getRedPointCounter(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * 获取 [我的记录]
     */
    public Single<List<RecordBean>> getRecords(int page) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String ticket = AuthModel.get().getTicket();
        // Always asks for a pageSize of 15. The uid is sent as a string here, while the counter
        // endpoint takes it as a long.
        return api.fetchRecords(uid,page,1,15,ticket).compose(RxHelper.singleMainResult());
    }

    /**
     * Returns a new mutable map on each call with three entries. The tab label comes from
     * getTabName, so an unknown index still yields 推荐.
     */
    public Map<String,String> buildParams(int tabIndex, String tabTypeName, String id) {
        Map<String,String> params = new HashMap<>();
        String tabName = getTabName(tabIndex);
        params.put("TabTabName",tabName);
        params.put("uid",tabTypeName);
        params.put("ImageNu",id);
        return params;
    }

    /**
     * Indices 1 to 6 map to fixed labels. Any other value, such as 0 or 7, falls to the default
     * 推荐, so the result is never empty.
     */
    public String getTabName(int tabIndex) {
        String tabName = "";
        switch (tabIndex) {
            case 1 :
                tabName = "关注";
                break;
            case 2 :
                tabName = "推荐";
                break;
            case 3 :
                tabName = "热门";
                break;
            case 4 :
                tabName = "最新";
                break;
            case 5 :
                tabName = "我的";
                break;
            case 6 :
                tabName = "他的";
                break;

            default:
                tabName = "推荐";
                break;
        }

        return tabName;
    }


    /**
     * Package-private Retrofit interface. Each method returns a Single of ServiceResult, which the
     * repository unwraps.
     */
    interface CircleApi {

        /** 获取提醒计数 */
        @GET("momentRec/counter")
        Single<ServiceResult<RedPointInfo>> getRedPointCounter(@Query("uid") long mineUid, @Query("ticket") String mineTick);

        /**
         * @param uid      用户id
         * @param page     页码
         * @param pageSize 页面大小
         * */
        @GET("momentRec/getRecord")
        Single<ServiceResult<List<RecordBean>>> fetchRecords(@Query("uid") String uid, @Query("type") int i, @Query("page") int page,
                                                        @Query("pageSize") int pageSize, @Query("ticket") String ticket);


    }
}
