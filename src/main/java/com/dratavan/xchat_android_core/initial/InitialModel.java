/*
 * Runs the app's startup "init" request and spreads its result across caches and other singleton
 * models, such as the time base, stickers, splash screen, withdrawal tax, exchange rates, the
 * public chat hall, mini-app id and certification settings. A process-wide singleton keeps the
 * request state: a connectivity receiver registered in the constructor retries init whenever the
 * network comes back, until one request succeeds and the receiver is removed. The cached InitInfo
 * and splash data are served only within 24 hours of the last save. The splash picture is fetched
 * through Glide on an IO thread, and its local path is stored for later launches.
 */
package com.dratavan.xchat_android_core.initial;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.bumptech.glide.request.FutureTarget;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.utils.CurrentTimeUtils;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.NetworkUtil2;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import retrofit2.http.GET;

/**
 * 初始化接口
 */
public class InitialModel extends BaseModel implements IInitialModel {
    private static final String TAG = "InitialModel";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; a cache saved at time t is rejected once now - t
     * exceeds this, e.g. at t + 90,000,000.
     */
    private static final long TIME_EXPIRED = 24 * 60 * 60 * 1000;

    private final Api api = ApiServiceFactory.create(Api.class);
    /**
     * Volatile so the double-checked locking in get() never publishes a half-built instance to
     * another thread.
     */
    private static volatile InitialModel model;
    /**
     * Set once any init request succeeds; after that, init(false) returns an error instead of
     * calling the server again.
     */
    private boolean success;
    /**
     * True from the moment init builds a chain until that chain's doFinally runs; it keeps the
     * receiver from starting a second request.
     */
    private boolean requesting;
    private BroadcastReceiver receiver;
    /** The context the receiver was registered with (null if registering failed): the one to unregister it from. */
    private Context receiverContext;
    /**
     * The chain most recently built by init, returned as-is to callers while requesting is true.
     */
    private Single<ServiceResult<InitInfo>> initResultSingle;
    private String miniAppId;
    private String publicChatHallUid;
    private String tbZfUrl;

    public String getTbZfUrl() {
        return tbZfUrl;
    }

    public static InitialModel get() {
        if (model == null) {
            synchronized (InitialModel.class) {
                if (model == null) {
                    model = new InitialModel();
                }
            }
        }
        return model;
    }

    private InitialModel() {
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Fires on each connectivity change; with no request running and a network available, it
        // forces a new init so a launch without network still succeeds later.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean available = NetworkUtil2.isNetworkAvailable(context);
                if (!requesting && available) {
                    init(true).subscribe();
                }
            }
        };
        // Registering may throw; the exception is swallowed, and receiverContext stays null, so
        // unregistering is skipped later.
        try {
            Context context = BasicConfig.INSTANCE.getAppContext();
            context.registerReceiver(receiver, filter);
            receiverContext = context;
        } catch (Exception ignore) {
        }
    }

    public String getMiniAppId() {
        if (TextUtils.isEmpty(miniAppId)) {
            // Falls back to a fixed literal while no non-empty id has come from the server.
            return "YOUR_MINI_APP_ID";
        }
        return miniAppId;
    }

    @Override
    public String getPublicChatHallUid() {
        return publicChatHallUid;
    }

    private boolean momentsCertificationSwitch;

    public boolean isMomentsCertificationSwitch() {
        return momentsCertificationSwitch;
    }

    @Override
    public Single<ServiceResult<InitInfo>> init(boolean force) {
        // Repeated calls during a request receive the same stored chain rather than building
        // another one.
        if (requesting && initResultSingle != null) {
            return initResultSingle;
        }
        if (!force) {
            if (success) {
                return Single.error(new Exception("已经请求成功了!"));
            }
        }
        // Set when the chain is built, not when it is subscribed.
        requesting = true;
        initResultSingle = api.init()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after success, error or disposal, so the next call always
                        // builds a fresh chain.
                        requesting = false;
                        initResultSingle = null;
                    }
                })
                .doOnSuccess(new Consumer<ServiceResult<InitInfo>>() {
                    @Override
                    public void accept(ServiceResult<InitInfo> result) throws Exception {
                        success = true;
                        // Nulling the field stops a second unregisterReceiver call, which would
                        // throw IllegalArgumentException; so would unregistering from a context
                        // other than the one it was registered with (or when that failed).
                        if (InitialModel.this.receiver != null) {
                            if (receiverContext != null
                                    && receiverContext == BasicConfig.INSTANCE.getAppContext()) {
                                receiverContext.unregisterReceiver(receiver);
                            }
                            InitialModel.this.receiver = null;
                            receiverContext = null;
                        }
                        // A null result still counts as a success above, but no time or data is
                        // cached.
                        if (result != null) {
                            CurrentTimeUtils.initTime(result.getTimestamp());
                            cacheInitData(result.getData());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return initResultSingle;
    }


    /**
     * Fields are applied only when present: a zero exchange rate, a non-positive certification
     * type or an empty string leaves the earlier value in place. The moments switch alone is
     * always overwritten.
     */
    private void cacheInitData(InitInfo initInfo) {
        if (initInfo == null) {
            return;
        }
        //记录缓存
        DemoCache.saveInitInfo(initInfo);
        // The saving time stored here is what both 24-hour expiry checks compare against.
        DemoCache.saveInitInfoSavingTime(System.currentTimeMillis());
        // 可用贴纸
        if (initInfo.getFaceJson() != null) {
            DynamicFaceModel.get().onReceiveOnlineFaceJson(initInfo.getFaceJson().getJson());
        }
        // 下载开屏图
        SplashComponent splashComponent = initInfo.getSplashVo();
        if (splashComponent != null) {
            DemoCache.saveSplashInfo(splashComponent);
            downloadSplashPicture(splashComponent.getPict());
        }
        if (initInfo.getTax() != null)
            //提现弹框的提示数据
            WithdrawModel.get().setTaxInfo(initInfo.getTax());
        if (initInfo.getExchangeGoldRate() != 0)
            SharedPreferenceUtils.setExchangeGoldRate(initInfo.getExchangeGoldRate());
        if (initInfo.getExchangeRate() != 0)
            SharedPreferenceUtils.setExchangeRate(initInfo.getExchangeRate());

        if (!TextUtils.isEmpty(initInfo.getPublicChatRoomUid())) {
            publicChatHallUid = initInfo.getPublicChatRoomUid();
            // The room id is passed along whenever the uid is non-empty, without a check of its
            // own.
            PublicChatHallDataManager.get().setPublicChatHallId(initInfo.getPublicChatRoomId());
            PublicChatHallDataManager.get().setPublicChatHallUid(initInfo.getPublicChatRoomUid());
        }
        if (!TextUtils.isEmpty(initInfo.getMiniAppId())) {
            miniAppId = initInfo.getMiniAppId();
        }
        if (!TextUtils.isEmpty(initInfo.getTbZfNo())) {
            this.tbZfUrl = initInfo.getTbZfNo();
        }
        if (initInfo.getCertificationType() > 0) {
            CertificationModel.get().setCertificationType(initInfo.getCertificationType());
        }
        momentsCertificationSwitch=initInfo.isMomentsCertificationSwitch();
    }

    /**
     * 获取缓存的开屏片段
     */
    @Override
    public SplashComponent getLocalSplashVo() {
        // if the cache time greater than 24 hours, we will drop the cache
        long lastSaveTime = DemoCache.readInitInfoSavingTime();
        // Checked first, so an expired cache returns null even when a splash picture exists on
        // disk.
        if (System.currentTimeMillis() - lastSaveTime > TIME_EXPIRED) return null;

        SplashComponent splash = DemoCache.readSplashInfo();
        if (splash == null) return null;

        String path = DemoCache.readSplashPicture();
        // An empty path also covers a failed download, which stores "".
        if (TextUtils.isEmpty(path)) return null;

        File file = new File(path);
        // The stored file has gone missing: a new download starts in the background, and this
        // launch shows no splash.
        if (!file.exists()) {
            downloadSplashPicture(splash.getPict());
            return null;
        }

        return splash;
    }

    @Override
    public InitInfo getCacheInitInfo() {
        long lastSaveTime = DemoCache.readInitInfoSavingTime();
        // if the cache time greater than 24 hours, we will drop the cache
        if (System.currentTimeMillis() - lastSaveTime > TIME_EXPIRED) return null;

        InitInfo initInfo = DemoCache.readInitInfo();
        if (initInfo == null) return null;

        return initInfo;
    }

    /**
     * Returns at once when the path is empty, or when it equals the stored picture path and a file
     * exists there; otherwise it downloads.
     */
    private void downloadSplashPicture(final String path) {
        if (TextUtils.isEmpty(path)) return;
        String cachePath = DemoCache.readSplashPicture();
        if (path.equals(cachePath)) {
            File file = new File(path);
            if (file.exists()) return;
        }

        // future.get() blocks, so the work is placed on an IO scheduler. Both subscribe callbacks
        // are empty, so a failure only shows as the "" stored below.
        Single.create((SingleOnSubscribe<Object>) e -> {
            FutureTarget<File> future = GlideApp.with(BasicConfig.INSTANCE.getAppContext())
                    .asFile()
                    .load(path)
                    .submit(SIZE_ORIGINAL, SIZE_ORIGINAL);
            try {
                // will be blocked here, but it's must not on the main thread.
                File file = future.get();
                if (file != null) {
                    String filePath = file.getAbsolutePath();
                    DemoCache.saveSplashPicture(filePath);
                }

                e.onSuccess(true);
            } catch (Exception e1) {
                // Clearing the stored path makes getLocalSplashVo return null rather than point to
                // a missing file.
                DemoCache.saveSplashPicture("");
                e.onError(e1);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(o -> { }, throwable -> { });
    }

    @Override
    public Single<InitInfo> loadInitInfo() {
        // Sends a separate request that leaves success, requesting and the caches untouched, and
        // only unwraps the data. A response with isSuccess() false becomes an error carrying the
        // server message.
        return api.init()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ServiceResult<InitInfo>, SingleSource<InitInfo>>() {
                    @Override
                    public SingleSource<InitInfo> apply(ServiceResult<InitInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            InitInfo initInfo = result.getData();
                            return Single.just(initInfo);
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the response through RxHelper.singleMainResult(), which yields the String on success.
     */
    public Single<String> getInitUrl() {
        return api.initUrl()
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Retrofit builds this interface through ApiServiceFactory. init uses a path relative to the
     * base URL, while initUrl names a full address, which Retrofit requests directly.
     */
    private interface Api {

        @GET("/client/init")
        Single<ServiceResult<InitInfo>> init();

        @GET("http://203.0.113.10/domain")
        Single<ServiceResult<String>> initUrl();

    }
}
