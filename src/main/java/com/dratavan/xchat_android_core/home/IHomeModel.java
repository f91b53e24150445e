/*
 * Contract for the home-screen data source, with tab caching, the home feed, feedback submission
 * and room lists delivered as RxJava Singles; HomeModel is the implementation shown.
 */
package com.dratavan.xchat_android_core.home;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.home.bean.FunRoomInfo;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.home.bean.NewHomeInfo;
import com.dratavan.xchat_android_core.home.bean.RoomNewUserInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface IHomeModel extends IModel {

    //Tab
    ArrayList<TabInfo> getTabInfoList();

    //获取Tab数据
    Single<ArrayList<TabInfo>> getMainTabData();

    //首页
    Single<NewHomeInfo> getNewHomeData(int id, int page);

    //反馈
    Single<String> commitFeedback(String feedbackDesc, String contact);

    //根据Tab获取房间信息
    Single<List<FunRoomInfo>> getNewMainDataByTab(int tabId, int id, int page);

    //获取首页展示数据
    Single<HomeItem> getRoomHomeInfo();

    /**
     * Returns the hot-recommendation room list for the current user; HomeModel requests it from
     * home/fun/recommend with the logged-in uid.
     */
    Single<List<FunRoomInfo>> getRecommeHomeInfo();

    //房间筛选列表
    Single<List<RoomNewUserInfo>> getRoomNewUserInfo(int position, int gender, long uid, int pageSize);
}
