/*
 * Single entry point for analytics and logs. Page, activity and event calls go straight to
 * StatisticModel, and log calls go to LogModel. uploadLog2QiNiu chains zipLogFiles, an existence
 * check and FileModel.uploadFile, then deletes the local file named by the upload result. Both
 * model objects are fields of the one lazily built instance, so all callers share them.
 */
package com.dratavan.xchat_android_core.statistic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.Map;

/*统计和日志Manager*/
@Keep
public class StatisticManager {

    private static final String TAG = "erban_log";
    /**
     * Declared volatile so that the unlocked read in Instance cannot see a manager that another
     * thread has only partly built.
     */
    private static volatile StatisticManager mInstance;
    private final StatisticModel mStatisticModel = new StatisticModel();
    private final LogModel mLogModel = new LogModel();

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both passed the first test from each creating an instance.
     */
    public static StatisticManager Instance() {
        if (mInstance == null) {
            synchronized (StatisticManager.class) {
                if (mInstance == null) {
                    mInstance = new StatisticManager();
                }
            }
        }
        return mInstance;
    }

    private StatisticManager() {
    }

    public void onPause(Activity activity) {
        mStatisticModel.onPause(activity);
    }

    public void onResume(Activity activity) {
        mStatisticModel.onResume(activity);
    }

    public void onPageStart(Context mContext, String currActivity) {
        mStatisticModel.onPageStart(mContext, currActivity);
    }

    public void onPageEnd(Context mContext, String currActivity) {
        mStatisticModel.onPageEnd(mContext, currActivity);
    }

    /**
     * The Event's name goes into StatisticModel's first string slot and content into the second.
     */
    public void onEvent(Context context, StatisticsProtocol.Event event, String content, Map<String, String> params) {
        mStatisticModel.onEvent(context, event.getName(), content, params);
    }

    /**
     * Uses the application context from BasicConfig, so it works without an Activity; the null
     * params select the StatService call that takes no map.
     */
    public void onEvent(String content, String name) {
        mStatisticModel.onEvent(BasicConfig.INSTANCE.getAppContext(), content, name, null);
    }

    public void onEvent(String content, String name, Map<String, String> params) {
        mStatisticModel.onEvent(BasicConfig.INSTANCE.getAppContext(), content, name, params);
    }

    public void onEventStart(Context context, StatisticsProtocol.Event event, String content) {
        mStatisticModel.onEventStart(context, event.getName(), content);
    }

    public void onEventEnd(Context context, StatisticsProtocol.Event event, String content, Map<String, String> params) {
        mStatisticModel.onEventEnd(context, event.getName(), content, params);
    }

    public void sendAliyunLog(LogWrapper wrapper) {
        mLogModel.sendAliyunLog(wrapper);
    }

    public void logToLocalFile(String content) {
        mLogModel.logToLocalFile(content);
    }

    public void logToLocalFileAndSendAliyun(LogWrapper logWrapper) {
        sendAliyunLog(logWrapper);
    }

    /*时间最后修改最新倒序*/
    public void sortLogFileByLastModified() {
        mLogModel.sortLogFileByLastModified();
    }

    @SuppressLint("CheckResult")
    public void uploadLog2QiNiu() {
        // zipLogFiles runs on io. The filter drops an empty path or a missing archive, and
        // toSingle then fails with NoSuchElementException; that error, like any upload error, only
        // reaches printStackTrace.
        mLogModel.zipLogFiles()
                .filter((Predicate<String>) str -> (!TextUtils.isEmpty(str)) && new File(str).exists())
                .toSingle()
                .flatMap((Function<String, SingleSource<String>>) str -> FileModel.get().uploadFile(str))
                .subscribe(str -> {
                    Logger.i("上传七牛日志成功回调：" + str);
                    // The upload result string is used as a file path; when a file exists there it
                    // is deleted, and success is only logged.
                    File file = new File(str);
                    if (file.exists()) {
                        if (file.delete()) {
                            Logger.i("删除上传日志本地文件成功!");
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Cold Single: nothing is deleted until the caller subscribes.
     */
    public Single<Boolean> deleteLogFiles() {
        return mLogModel.deleteLogFiles();
    }

    @SuppressLint("CheckResult")
    public void sendStatisticToService(Map<String, String> data) {
    }
}
