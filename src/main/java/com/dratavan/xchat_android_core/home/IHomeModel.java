package com.dratavan.xchat_android_core.home;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.home.bean.FunRoomInfo;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.home.bean.NewHomeInfo;
import com.dratavan.xchat_android_core.home.bean.RoomNewUserInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import io.reactivex.y;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameter names here differ from HomeModel's. Arguments are positional, so HomeModel decides how
 * each value is sent.
 */
public interface IHomeModel extends IModel {

    //Tab
    ArrayList<TabInfo> getTabInfoList();

    //获取Tab数据
    y<ArrayList<TabInfo>> getMainTabData();

    //首页
    y<NewHomeInfo> getNewHomeData(int id, int page);

    //反馈
    y<String> commitFeedback(String feedbackDesc, String contact);

    //根据Tab获取房间信息
    y<List<FunRoomInfo>> getNewMainDataByTab(int tabId, int id, int page);

    //获取首页展示数据
    y<HomeItem> getRoomHomeInfo();

    /**
     * Recommended fun rooms for the current uid, with no paging.
     */
    y<List<FunRoomInfo>> getRecommeHomeInfo();

    //房间筛选列表
    y<List<RoomNewUserInfo>> getRoomNewUserInfo(int position, int gender, long uid, int pageSize);
}
