/*
 * Runs LogFile's work on RxJava's io scheduler and holds the Aliyun log settings and token fields.
 * logToLocalFile and sortLogFileByLastModified subscribe at once and return nothing. zipLogFiles
 * and deleteLogFiles return cold Singles that do their work only when the caller subscribes.
 * sendStatisticToService only checks whether its map has entries.
 */
package com.dratavan.xchat_android_core.statistic;

import android.os.Handler;
import android.os.Message;

import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

class LogModel {
    private static final String SERVICE_ERROR = "服务器异常";
    private final String endpoint = "https://cn-qingdao.log.aliyuncs.com";
    // 在控制台创建的Project名称
    private final String project = "samplelog";
    // 在控制台创建的Logstore名称
    private final String logStore = "samplelog";

    private AliyunLogToken mAliyunLogToken;
    private String sourceIP;

    LogModel() {

    }

    /**
     * Retrofit interface whose token response arrives wrapped in ServiceResult.
     */
    interface Api {

        /*获取阿里云上传masToken*/
        @retrofit2.http.GET(value = "aliyun/log/gettoken")
        Single<ServiceResult<AliyunLogToken>> getAliyunToken();
    }

    /**
     * Holds LogModel through a WeakReference, so a queued message does not keep the model from
     * being collected.
     */
    private static class IPHandler extends Handler {

        private WeakReference<LogModel> mWeakReference;

        private IPHandler(LogModel logModel) {
            mWeakReference = new WeakReference<>(logModel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    break;

                default:
            }
        }
    }

    void sendAliyunLog(LogWrapper wrapper) {
    }

    private void asyncUploadAliyunLog(AliyunLogToken logToken, LogWrapper wrapper) {
        mAliyunLogToken = logToken;

        String accessKeyId = logToken.getAccessKeyId();
        String accessKeySecret = logToken.getAccessKeySecret();
        String stsToken = logToken.getSecurityToken();
    }

    private Single<Boolean> uploadAliyunLog(final AliyunLogToken logToken, final LogWrapper wrapper, final String log) {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                String accessKeyId = logToken.getAccessKeyId();
                String accessKeySecret = logToken.getAccessKeySecret();
                String stsToken = logToken.getSecurityToken();
            }
        });
    }

    void logToLocalFile(final String content) {
        // Fire and forget: the work runs inside subscribe and the emitter is never signalled. An
        // IOException from LogFile.writeLog is printed rather than passed to any caller.
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                try {
                    LogFile.writeLog(content);
                    Logger.d("写入日志成功:" + content);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    void sortLogFileByLastModified() {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                LogFile.sortLogFileByLastModified();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Each subscription runs LogFile.zipLogFiles on an io thread and emits its path string; in
     * RxJava 2, onSuccess(null) turns into an error instead.
     */
    Single<String> zipLogFiles() {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                e.onSuccess(LogFile.zipLogFiles());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same cold pattern; it emits true only when deleteLogFiles actually removed an old file.
     */
    Single<Boolean> deleteLogFiles() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                e.onSuccess(LogFile.deleteLogFiles());
            }
        }).subscribeOn(Schedulers.io());
    }

    Single<Object> sendStatisticToService(Map<String, String> data) {
        // A null or empty map gives an error Single with the message "params == null". Any
        // non-empty map gives a new Object and does no other work.
        if (data != null && data.size() != 0) {
            return Single.just(new Object());

        } else {
            return Single.error(new Throwable("params == null"));
        }
    }

}
