/*
 * Forwards analytics calls to StatService and, for the onEvent that takes a Context, also to
 * MobclickAgent. Session and page calls pass straight through. Events that carry params reach
 * StatService with a count of 1.
 */
package com.dratavan.xchat_android_core.statistic;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.HashMap;
import java.util.Map;

@Keep
public class StatisticModel {


    /**
     * Replaced with a new map on every onEvent call, so it only ever holds the current room uid.
     */
    private HashMap<String, Object> map;

    void onEventEnd(Context mContext, String content, String name, Map<String, String> params) {
        StatService.onEventEnd(mContext, content, name, params);
    }

    void onEventStart(Context context, String content, String name) {
        StatService.onEventStart(context, content, name);
    }

    /*百度统计*/
    void onEvent(Context mContext, String content, String name, Map<String, String> params) {
        // MobclickAgent receives this map in both branches, never the caller's params.
        map = new HashMap<>();
        map.put("roomUid", AvRoomDataManager.get().getRoomUid());
        if (params != null) {
            StatService.onEvent(mContext, content, name, 1, params);
            MobclickAgent.onEventObject(mContext,content,map);
        } else {
            StatService.onEvent(mContext, content, name);
            MobclickAgent.onEventObject(mContext,content,map);
        }
    }

    /*百度统计*/
    void onEvent(String content, String name, Map<String, String> params) {
        // Makes the same StatService choice as the method above, but with the app context and
        // without the MobclickAgent call.
        if (params != null) {
            StatService.onEvent(BasicConfig.INSTANCE.getAppContext(), content, name, 1, params);
        } else {
            StatService.onEvent(BasicConfig.INSTANCE.getAppContext(), content, name);
        }
    }

    void onResume(Activity activity) {
        StatService.onResume(activity);
    }

    void onPause(Activity activity) {
        StatService.onPause(activity);
    }


    void onPageStart(Context mContext, String currActivity) {
        StatService.onPageStart(mContext, currActivity);
    }

    void onPageEnd(Context mContext, String currActivity) {
        StatService.onPageEnd(mContext, currActivity);
    }
}
