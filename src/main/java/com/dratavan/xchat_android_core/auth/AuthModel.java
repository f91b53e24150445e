/*
 * Handles account sign-in in up to three stages run in order: a call to /oauth/token that returns
 * an AccountInfo with an access token, a ticket request that needs that token, and a NetEase IM
 * login that needs the account's uid and NetEase token. Password, SMS-code, one-key, WeChat and QQ
 * logins differ only in the first stage, autoLogin starts at the ticket stage with the saved
 * account, and each of them posts LoginEvent once IM login succeeds. The singleton holds the
 * current account, ticket and third-party profile, loads the first two from DemoCache when created
 * and writes each back to DemoCache when it changes. After the first successful IM login an
 * online-status observer keeps statusCode current, logs out on statuses that won't reconnect by
 * themselves, and re-runs IM login when a relogin is needed. The remaining methods wrap phone, SMS
 * and password endpoints and turn a failed ServiceResult into an error carrying its message.
 */
package com.dratavan.xchat_android_core.auth;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.entity.AccountInfo;
import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.auth.entity.TicketInfo;
import com.dratavan.xchat_android_core.auth.event.GetCurrentUidEvent;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.LoginResult;
import com.dratavan.xchat_android_core.bean.response.result.RegisterResult;
import com.dratavan.xchat_android_core.bean.response.result.TicketResult;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.dratavan.xchat_android_core.linked.LinkedModel;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.utils.APIEncryptUtil;
import com.dratavan.xchat_android_core.utils.OldHttpErrorHandleUtil;
import com.dratavan.xchat_android_core.utils.PreventDoubleClickUtil;
import com.dratavan.xchat_android_core.utils.net.NeedLoginExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.net.api.util.NetworkUtil;
import com.dratavan.xchat_android_library.utils.AppVersionUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AuthModel extends BaseModel implements IAuthModel {
    private static final String TAG = "AuthModel";
    /**
     * Sent as the type field of the third-party token request: 1 from wxLogin and 2 from qqLogin,
     * so the server can tell which platform issued the token.
     */
    private static final int TYPE_WECHAT_LOGIN = 1;
    private static final int TYPE_QQ_LOGIN = 2;
    /**
     * Selects the branch in loginInternal: LOGIN_WAY_CODE sends a username and password with
     * grant_type password, and LOGIN_WAY_OKL sends a one-key token with grant_type
     * flash_click_token; login passes the first and oneKeyLogin the second.
     */
    private static final int LOGIN_WAY_CODE = 1;
    private static final int LOGIN_WAY_OKL = 2;
    /**
     * Ticket response codes that autoLogin turns into NeedLoginExeption, which separates a stored
     * access token that can no longer be used from an ordinary failed request.
     */
    public static final int INVALID_TOKEN = 111;
    public static final int INVALID_SERVICE = 199;
    /**
     * Login response codes for a banned account or device. Every login path turns them into a
     * BanAccountException carrying the server's reason and date, instead of a plain error with the
     * message.
     */
    public static final int CODE_BAN_ACCOUNT = 407;
    public static final int CODE_BAN_DEVICE = 408;
    private static final int TYPE_LOGIN_NORMAL = 1;
    private static final int TYPE_LOGIN_BIND_QQ = 2;

    /**
     * Profile of the last WeChat or QQ user. It is package-private so the ShareSDK listeners can
     * assign it through AuthModel.get(), and reset replaces it with an empty object.
     */
    ThirdUserInfo thirdUserInfo;
    private Platform wechat;
    private Platform qq;
    /**
     * Set by the constructor, by each successful token response and by reset; none of these leave
     * it null.
     */
    private AccountInfo currentAccountInfo;
    /**
     * Holds the ticket list returned by /oauth/ticket; getTicket reads only its first entry.
     */
    private TicketInfo ticketInfo;
    /**
     * Guards registerAuthServiceObserver so the status observer is registered at most once for the
     * life of the singleton; nothing clears it, not even logout.
     */
    private boolean isRegist;
    /**
     * Last status pushed by the IM online-status observer. It stays null until that observer has
     * been registered and called, so isImLogin returns false before then.
     */
    private StatusCode statusCode;
    /**
     * Retrofit client for the private Api interface at the end of the class, created once with the
     * instance.
     */
    private Api api = ApiServiceFactory.create(Api.class);

    public AccountInfo getCurrentAccountInfo() {
        return currentAccountInfo;
    }

    /**
     * Restores the last saved account and ticket so autoLogin can work after the app restarts.
     * Falls back to empty objects so later reads, such as requestTicket's access-token lookup,
     * never dereference a null field.
     */
    private AuthModel() {
        currentAccountInfo = DemoCache.readCurrentAccountInfo();
        ticketInfo = DemoCache.readTicketInfo();
        if (currentAccountInfo == null) {
            currentAccountInfo = new AccountInfo();
        }
        if (ticketInfo == null) {
            ticketInfo = new TicketInfo();
        }
        // 注册云信自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner one stops two threads that both saw null from building two instances. Because
     * instance is volatile, no thread sees a partly built object.
     */
    public static AuthModel get() {
        if (instance == null) {
            synchronized (AuthModel.class) {
                if (instance == null) {
                    instance = new AuthModel();
                }
            }
        }
        return instance;
    }

    private static volatile AuthModel instance;

    @Override
    public ThirdUserInfo getThirdUserInfo() {
        return thirdUserInfo;
    }

    @Override
    public void setThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        this.thirdUserInfo = thirdUserInfo;
    }

    @Override
    public long getCurrentUid() {
        // Returns 0 when there is no account object. setLoginPwd, isBindPhone, bindPhone and the
        // status observer all treat uid 0 as no signed-in user.
        return currentAccountInfo == null ? 0 : currentAccountInfo.getUid();
    }

    @Override
    public String getTicket() {
        // For a TicketInfo whose tickets are [a, b] the result is a's ticket string. An empty
        // string comes back when the object or its list is null or the list is empty, and
        // modifyLoginPwd and setLoginPwd refuse to run on that result.
        if (ticketInfo == null || ticketInfo.getTickets() == null || ticketInfo.getTickets().size() <= 0) {
            return "";
        }
        return ticketInfo.getTickets().get(0).getTicket();
    }

    @Override
    public Single<String> autoLogin() {
        // Without a stored access token there is nothing to exchange for a ticket, so the caller
        // gets NeedLoginExeption at once and no request is made.
        if (currentAccountInfo == null || TextUtils.isEmpty(currentAccountInfo.getAccess_token())) {
            return Single.error(new NeedLoginExeption("没有账号信息"));
        }
        return requestTicket().flatMap(new Function<TicketResult, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(TicketResult result) throws Exception {
                //请求ticket
                if (result.getCode() == INVALID_SERVICE || result.getCode() == INVALID_TOKEN) {
                    // Codes 199 and 111 are checked before isSuccess, so they become
                    // NeedLoginExeption rather than the generic Throwable used for other failures.
                    return Single.error(new NeedLoginExeption("invalid service"));
                }
                if (!result.isSuccess()) {
                    return Single.error(new Throwable(result.getMessage()));
                }
                // The new ticket replaces the old one in memory and in DemoCache before IM login
                // starts, so getTicket already returns it by then.
                ticketInfo = result.getData();
                DemoCache.saveTicketInfo(ticketInfo);
                return Single.just("自动登录成功");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String o) throws Exception {
                LogUtil.e("autoLogin");
                // Runs on the main thread after the ticket step. It uses the account loaded at
                // construction, because autoLogin never fetches a new one.
                return imLogin(currentAccountInfo);
            }
        }).doOnSuccess(s -> EventBus.getDefault().post(new LoginEvent()));
    }

    /**
     * Signs in with a phone number and SMS code: sends grant_type verify_code through the
     * six-argument login overload, then fetches a ticket, logs into IM and posts LoginEvent.
     */
    public Single<String> codeLogin(String mobile, String code) {
        // Fails at once with a network error when there is no connectivity, before any stage runs.
        if (!NetworkUtil.isNetworkAvailable(BasicConfig.INSTANCE.getAppContext())) {
            return Single.error(new Throwable("网络错误，清检查手机网络"));
        }
        return Single.create(new SingleOnSubscribe<String>() {

            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                LoginResult loginResult;
                try {
                    // blockingGet runs inside the create block, which subscribeOn(Schedulers.io())
                    // below moves to an IO thread. The token and ticket requests therefore run one
                    // after the other without blocking the main thread.
                    loginResult = api.login(mobile, AppVersionUtil.getVersionName(BasicConfig.INSTANCE.getAppContext()),
                            "YOUR_CLIENT_ID", "verify_code", "YOUR_CLIENT_SECRET", code).blockingGet();
                    if (loginResult.isSuccess()) {
                        // The account is saved and GetCurrentUidEvent posted as soon as the token
                        // request succeeds, before the ticket and IM stages. A later failure in
                        // those stages leaves the new account stored.
                        currentAccountInfo = loginResult.getData();
                        DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                        EventBus.getDefault().post(new GetCurrentUidEvent(true));
                    } else {
                        if (loginResult.getCode() == CODE_BAN_ACCOUNT ||
                                loginResult.getCode() == CODE_BAN_DEVICE) {
                            emitter.onError(new BanAccountException(loginResult.getReason(), loginResult.getDate()));
                        } else {
                            emitter.onError(new Throwable(loginResult.getMessage()));
                        }
                        // Returning here keeps the ticket stage from running with the previous
                        // account's access token.
                        return;
                    }

                } catch (Exception e) {
                    emitter.onError(e);
                    return;
                }
                try {
                    // requestTicket reads the access token from currentAccountInfo, so this call
                    // must stay after the assignment above.
                    TicketResult ticketResult = requestTicket().blockingGet();
                    if (ticketResult.isSuccess()) {
                        ticketInfo = ticketResult.getData();
                        DemoCache.saveTicketInfo(ticketInfo);
                    } else {
                        emitter.onError(new Throwable(ticketResult.getMessage()));
                        return;
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                    return;
                }
                // Reached only when both stages succeed. The flatMap below discards this text and
                // replaces it with imLogin's result.
                emitter.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String o) throws Exception {
                LogUtil.e("codeLogin");
                // currentAccountInfo now holds the account just returned, so IM login uses its uid
                // and NetEase token.
                return imLogin(currentAccountInfo);
            }
        }).doOnSuccess(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                EventBus.getDefault().post(new LoginEvent());
            }
        });
    }

    @Override
    public Single<String> login(String username, String password) {
        // Password login: the LOGIN_WAY_CODE constant routes it to the password branch of
        // loginInternal.
        return loginInternal(username,password,LOGIN_WAY_CODE);
    }
    /**
     * Shared body for password and one-key login. The second argument is a password or a one-key
     * token depending on loginWay; saving the account, fetching the ticket, IM login and
     * LoginEvent then follow the same order as in codeLogin.
     */
    private Single<String> loginInternal(String username, String password, int loginWay) {
        if (!NetworkUtil.isNetworkAvailable(BasicConfig.INSTANCE.getAppContext())) {
            return Single.error(new Throwable("网络错误，清检查手机网络"));
        }
        return Single.create(new SingleOnSubscribe<String>() {

            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                LoginResult loginResult;
                try {
                    // Any loginWay other than LOGIN_WAY_CODE takes the one-key branch; oneKeyLogin
                    // passes LOGIN_WAY_OKL.
                    if (loginWay == LOGIN_WAY_CODE) {
                        // The username is sent both as phone and as username, and the password
                        // goes through DESAndBase64 before sending.
                        loginResult = api.login(username, AppVersionUtil.getVersionName(BasicConfig.INSTANCE.getAppContext()),
                                "YOUR_CLIENT_ID", username, DESAndBase64(password), "password", "YOUR_CLIENT_SECRET").blockingGet();
                    } else {
                        // For one-key login the password parameter carries the token, which is
                        // sent unchanged as flash_token together with os android.
                        loginResult = api.oneKeyLogin(username, password, "android", "YOUR_CLIENT_ID", "flash_click_token", "YOUR_CLIENT_SECRET").blockingGet();
                    }

                    if (loginResult.isSuccess()) {
                        currentAccountInfo = loginResult.getData();
                        DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                        EventBus.getDefault().post(new GetCurrentUidEvent(true));
                    } else {
                        if (loginResult.getCode() == CODE_BAN_ACCOUNT ||
                                loginResult.getCode() == CODE_BAN_DEVICE) {
                            emitter.onError(new BanAccountException(loginResult.getReason(), loginResult.getDate()));
                        } else {
                            emitter.onError(new Throwable(loginResult.getMessage()));
                        }
                        return;
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                    return;
                }
                try {
                    // Same ordering rule as in codeLogin: the ticket request needs the access
                    // token saved just above.
                    TicketResult ticketResult = requestTicket().blockingGet();
                    if (ticketResult.isSuccess()) {
                        ticketInfo = ticketResult.getData();
                        DemoCache.saveTicketInfo(ticketInfo);
                    } else {
                        emitter.onError(new Throwable(ticketResult.getMessage()));
                        return;
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                    return;
                }
                emitter.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String o) throws Exception {
                LogUtil.e("login");
                return imLogin(currentAccountInfo);
            }
        }).doOnSuccess(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                EventBus.getDefault().post(new LoginEvent());
            }
        });
    }


    /**
     * Runs WeChat authorization through ShareSDK, passes the returned openid, unionid and platform
     * token to thirdLogin to obtain an account, then logs into IM and posts LoginEvent. Each step
     * starts only after the previous one emits.
     */
    @Override
    public Single<String> wxLogin() {
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(SingleEmitter<Platform> emitter) throws Exception {
                //先判断客户端有木有安装微信
                wechat = ShareSDK.getPlatform(Wechat.NAME);
                // A null platform, or one whose client check fails, ends the chain with an error
                // before any ShareSDK request is made.
                if (wechat != null && wechat.isClientValid()) {
                    //判断是否授权过
                    if (wechat.isAuthValid()) {
                        // Any existing authorization is removed first, so showUser goes through a
                        // fresh authorization and returns current user data.
                        wechat.removeAccount(true);
                    }
                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Only the user-info action completes the Single; a callback for any
                            // other action emits nothing.
                            if (i == Platform.ACTION_USER_INFOR) {
                                //拿到用户的基本信息封装并保存
                                String openId = platform.getDb().getUserId();
                                String unionId = platform.getDb().get("unionid");
                                Logger.i(platform.getDb().getUserGender() + "----openid" + openId + "unionid" + unionId + platform.getDb().getUserIcon());
                                // Written through AuthModel.get() from inside the listener. The
                                // profile is stored on the singleton and in DemoCache before the
                                // emitter fires.
                                AuthModel.get().thirdUserInfo = new ThirdUserInfo();
                                AuthModel.get().thirdUserInfo.setPlatform("微信");
                                AuthModel.get().thirdUserInfo.setUserName(platform.getDb().getUserName());
                                AuthModel.get().thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                AuthModel.get().thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                DemoCache.saveThirdUserInfo(AuthModel.get().thirdUserInfo);
                                // Emitting the platform hands its database to the flatMap below,
                                // which reads the same openid, unionid and token from it.
                                emitter.onSuccess(platform);
                                Map<String, String> loginTypeMap = new HashMap<>();
                                loginTypeMap.put("loginType", "wechat");
                                StatisticManager.Instance().onEvent("Page_ThirdLogin", "第三方授权页面", loginTypeMap);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            emitter.onError(new Throwable("获取微信信息失败"));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            emitter.onError(new Throwable("微信登录取消"));
                        }
                    });
                    //关闭SSO授权
                    wechat.SSOSetting(false);
                    //获取用户资料
                    wechat.showUser(null);
                } else {
                    emitter.onError(new Throwable("未安装微信"));
                }
            }
        }).flatMap(new Function<Platform, SingleSource<String>>() {
                  @Override
                  public SingleSource<String> apply(Platform platform) throws Exception {
                      String openid = platform.getDb().getUserId();
                      String unionid = platform.getDb().get("unionid");
                      LogUtil.e(openid + "==" + unionid);
                      // TYPE_WECHAT_LOGIN tells the server which platform issued the token.
                      return thirdLogin(openid, unionid, platform.getDb().getToken(), TYPE_WECHAT_LOGIN);
                  }
              }
        ).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                // thirdLogin has already replaced currentAccountInfo when this runs, so IM login
                // uses the third-party account.
                return imLogin(currentAccountInfo);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                EventBus.getDefault().post(new LoginEvent());
            }
        });
    }


    /**
     * Same three-step flow as wxLogin, using the QQ platform and TYPE_QQ_LOGIN. Only the platform
     * name, the error texts and the statistics loginType qq differ.
     */
    @Override
    public Single<String> qqLogin() {
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(SingleEmitter<Platform> emitter) throws Exception {
                qq = ShareSDK.getPlatform(QQ.NAME);
                if (qq != null && qq.isClientValid()) {
                    //判断是否授权过
                    if (qq.isAuthValid()) {
                        qq.removeAccount(true);
                    }
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // As with WeChat, a callback for any action other than user info
                            // neither succeeds nor fails the Single.
                            if (i == Platform.ACTION_USER_INFOR) {
                                //拿到用户的基本信息封装并保存
                                String openid = platform.getDb().getUserId(); //获取用户在此平台的ID
                                String unionid = platform.getDb().get("unionid");
                                Logger.i("openid:" + openid + "    unionid:" + unionid + platform.getDb().getUserIcon());
                                AuthModel.get().thirdUserInfo = new ThirdUserInfo();
                                AuthModel.get().thirdUserInfo.setPlatform("QQ");
                                AuthModel.get().thirdUserInfo.setUserName(platform.getDb().getUserName());
                                AuthModel.get().thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                AuthModel.get().thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                DemoCache.saveThirdUserInfo(AuthModel.get().thirdUserInfo);
                                emitter.onSuccess(platform);
                                Map<String, String> loginTypeMap = new HashMap<>();
                                loginTypeMap.put("loginType", "qq");
                                StatisticManager.Instance().onEvent("Page_ThirdLogin", "第三方授权页面", loginTypeMap);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            emitter.onError(new Throwable("获取QQ登录信息错误"));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            emitter.onError(new Throwable("QQ登录取消"));
                        }
                    });
                    //关闭SSO授权
                    qq.SSOSetting(false);
                    //获取用户资料
                    qq.showUser(null);
                } else {
                    emitter.onError(new Throwable("未安装腾讯QQ或TIM"));
                }
            }
        }).flatMap(new Function<Platform, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(Platform platform) throws Exception {
                String openid = platform.getDb().getUserId();
                String unionid = platform.getDb().get("unionid");
                return thirdLogin(openid, unionid, platform.getDb().getToken(), TYPE_QQ_LOGIN);
            }
        }).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                return imLogin(currentAccountInfo);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                EventBus.getDefault().post(new LoginEvent());
            }
        });
    }

    //第三方登陆
    private Single<String> thirdLogin(String openid, String unionid, String token, int type) {
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        String mChannel = null;
        if (linkedInfo != null && !StringUtil.isEmpty(linkedInfo.getChannel())) {
            mChannel = linkedInfo.getChannel();
        }
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                LoginResult loginResult;
                try {
                    // grant_type openid selects the third-party exchange on /oauth/token. The
                    // platform token goes in third_party_token and the platform constant, 1 or 2,
                    // goes in type.
                    loginResult = api.threelogin(token, type, "YOUR_CLIENT_ID", openid, unionid, "openid", "YOUR_CLIENT_SECRET").blockingGet();
                    if (loginResult.isSuccess()) {
                        currentAccountInfo = loginResult.getData();
                        DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                        EventBus.getDefault().post(new GetCurrentUidEvent(true));
                    } else {
                        if (loginResult.getCode() == CODE_BAN_ACCOUNT ||
                                loginResult.getCode() == CODE_BAN_DEVICE) {
                            emitter.onError(new BanAccountException(loginResult.getReason(), loginResult.getDate()));
                        } else {
                            emitter.onError(new Throwable(loginResult.getMessage()));
                        }
                        return;
                    }
                } catch (Exception e) {
                    // Exceptions here are turned into text by OldHttpErrorHandleUtil.handle and
                    // wrapped in a plain Throwable, so the original exception type does not reach
                    // the caller.
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                    return;
                }
                try {
                    // The ticket needs the access token saved just above, as in the other login
                    // paths.
                    TicketResult ticketResult = requestTicket().blockingGet();
                    if (ticketResult.isSuccess()) {
                        ticketInfo = ticketResult.getData();
                        DemoCache.saveTicketInfo(ticketInfo);
                    } else {
                        emitter.onError(new Throwable(ticketResult.getMessage()));
                        return;
                    }
                } catch (Exception e) {
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                    return;
                }
                emitter.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The access token is read when this method is called, not when the Single is subscribed, with
     * issue_type multi. autoLogin calls it only after checking that the token is not empty.
     */
    private Single<TicketResult> requestTicket() {
        return api.requestTicket("multi", currentAccountInfo.getAccess_token());
    }

    @Override
    public void reset() {
        // AuthModel.get() returns this same singleton, so the three saves below write the new
        // empty objects to DemoCache.
        AuthModel.get().currentAccountInfo = new AccountInfo();
        AuthModel.get().ticketInfo = new TicketInfo();
        AuthModel.get().thirdUserInfo = new ThirdUserInfo();
        DemoCache.saveCurrentAccountInfo(currentAccountInfo);
        DemoCache.saveTicketInfo(ticketInfo);
        DemoCache.saveThirdUserInfo(thirdUserInfo);
    }

    /**
     * Asks the server to send an SMS code. type is sent as its decimal string, so 2 becomes "2".
     * Errors carry the server message or the handled exception text.
     */
    @Override
    public Single<String> requestSMSCode(String mobile, int type) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    ServiceResult result = api.requestSMSCode(mobile, String.valueOf(type)).blockingGet();
                    if (result.isSuccess()) {
                        emitter.onSuccess("获取短信验证码成功");
                    } else {
                        emitter.onError(new Throwable(result.getMessage()));
                    }
                } catch (Exception e) {
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 重置密码
     *
     * @param mobile  电话号码
     * @param code    短信验证码
     * @param nwePwd  新密码
     */
    @Override
    public Single<String> requestResetPsw(String mobile, String code,
                                     String nwePwd) {
        // A call that PreventDoubleClickUtil reports as a fast repeat returns an error at once,
        // without any request.
        if(PreventDoubleClickUtil.isFastClick()){
            return Single.error(new Throwable());
        }
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    // Sends the current uid, which is 0 when nobody is signed in, with the phone
                    // number, the SMS code and the new password passed through DESAndBase64.
                    ServiceResult result = api.requestResetPsw(AuthModel.get()
                            .getCurrentUid(), mobile, code, DESAndBase64(nwePwd)).blockingGet();
                    if (result.isSuccess()) {
                        emitter.onSuccess("重置密码成功");
                    } else {
                        emitter.onError(new Throwable(result.getMessage()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));

                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Single<String> isBindPhone() {
        // uid 0 counts as no user, so the request is skipped.
        if (currentAccountInfo == null || currentAccountInfo.getUid() == 0) {
            return Single.error(new Throwable("获取不到当前用户UID"));
        }

        // Only the success flag is used; no response data reaches the caller.
        return api.isBindPhone(String.valueOf(currentAccountInfo.getUid()))
                .flatMap(new Function<ServiceResult, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("获取手机绑定信息成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> bindPhone(String phoneNum, String smsCode) {
        if (currentAccountInfo == null || currentAccountInfo.getUid() == 0) {
            return Single.error(new Throwable("获取不到当前用户UID"));
        }

        // Needs the ticket as well as the uid. getTicket's result is sent as it is, even when it
        // is empty.
        return api.bindPhone(String.valueOf(currentAccountInfo.getUid()), phoneNum, smsCode, getTicket())
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("绑定手机成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> getSMSCode(String phoneNum) {
        // The phone number goes only inside the encrypted params string and its sign, both built
        // by APIEncryptUtil from this one-entry map.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneNum);
        String params = "";
        String sign = "";
        try {
            params = APIEncryptUtil.encryptParams(map);
            sign = APIEncryptUtil.paramsToSign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return api.getSMSCode(params, sign)
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("获取手机验证码成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> register(String phoneNum, String smsCode, String password) {
        // The channel from LinkedModel is sent as linkedmeChannel, or null when there is no linked
        // info or its channel is empty.
        String mChannel = null;
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        if (linkedInfo != null && !StringUtil.isEmpty(linkedInfo.getChannel())) {
            mChannel = linkedInfo.getChannel();
        }
        // Registration only returns a status text. It does not change currentAccountInfo or the
        // ticket, so a login call is still required to start a session.
        return api.register(phoneNum, smsCode, DESAndBase64(password), mChannel)
                .flatMap(new Function<RegisterResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(RegisterResult result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("注册成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Local logout with no server request: posts LogoutEvent, clears the account, ticket and
     * third-party info, then logs out of IM. It always returns success.
     */
    @Override
    public Single<String> logout() {
        Logger.i("logout ~~ ");
        // Posted before reset, so any subscriber that runs during the post still sees the old
        // account.
        EventBus.getDefault().post(new LogoutEvent());
        reset();
        NIMClient.getService(AuthService.class).logout();
        return Single.just("登出成功");
    }

    @Override
    public Single<String> modifyLoginPwd(String oldPwd, String pwd, String smsCode) {
        // Checked before the request because the request carries the ticket.
        if (TextUtils.isEmpty(getTicket())) {
            return Single.error(new Throwable("没有ticket信息"));
        }
        return api.changeLoginPwd(oldPwd, pwd, smsCode, getTicket(), AuthModel.get().getCurrentUid())
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("修改登录密码成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).compose(new BaseModel.Transformer());
    }

    @Override
    public Single<String> setLoginPwd(String pwd, String smsCode) {
        // Both a uid and a ticket are required; uid 0 or an empty ticket fails before any request.
        if (getCurrentUid() == 0) {
            return Single.error(new Throwable("没有uid"));
        }
        if (TextUtils.isEmpty(getTicket())) {
            return Single.error(new Throwable("没有ticket信息"));
        }

        return api.setLoginPwd(pwd, smsCode, String.valueOf(getCurrentUid()), getTicket())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> s) throws Exception {
                        if (s.isSuccess()) {
                            return Single.just("设置登录密码成功");
                        } else {
                            return Single.error(new Throwable(s.getMessage()));
                        }
                    }
                }).compose(new BaseModel.Transformer());
    }


    @Override
    public boolean isImLogin() {
        // Reflects the last status pushed by the observer; before the first status event
        // statusCode is null and this returns false.
        return statusCode == StatusCode.LOGINED;
    }

    /**
     * Called from imLogin's success callback. The isRegist flag turns later calls into no-ops, so
     * repeated logins share one observer.
     */
    final void registerAuthServiceObserver() {
        if (isRegist) {
            return;
        }
        isRegist = true;
        Observer<StatusCode> statusCodeObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                // statusCode is updated before any handling, so isImLogin sees every status,
                // including ones that lead to logout.
                statusCode = code;
                Logger.i("User status changed to: " + code);
                // Statuses that won't reconnect by themselves end the session. Kick-outs also post
                // KickOutEvent, forbidden and password errors are only logged, and every status in
                // this branch then calls logout.
                if (code.wontAutoLogin()) {
                    switch (code) {
                        case KICKOUT:
                        case KICK_BY_OTHER_CLIENT:
                            EventBus.getDefault().post(new KickOutEvent());
                            break;
                        case FORBIDDEN:
                            Logger.e("被服务器禁止登录");
                            break;
                        case PWD_ERROR:
                            Logger.e("用户名或密码错误");
                            break;
                        default:
                            break;
                    }
                    AuthModel.get().logout();
                } else if (code.shouldReLogin()) {
                    // Relogin runs only while a uid is set, so an account that was never filled in
                    // is not sent to the IM server.
                    if (AuthModel.get().currentAccountInfo.getUid() != 0) {
                        //重新登录云信
                        LogUtil.e("重新登录");
                        // The result is not observed: a failed relogin is neither retried nor
                        // reported here, and the reconnect notice below is sent without waiting
                        // for it.
                        imLogin(currentAccountInfo).subscribe();
                        //重连通知
                        IMNetEaseManager.get().noticeImNetReLogin(null);
                    }
                }
            }
        };
        // Passing true registers the observer; the IM SDK's observe methods take false to
        // unregister.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusCodeObserver, true);
    }

    /**
     * Last stage of every login path and of relogin. The IM account is the uid as a decimal
     * string, so uid 10086 gives account "10086", paired with the NetEase token from the login
     * response.
     */
    private Single<String> imLogin(AccountInfo currentAccountInfo) {
        LogUtil.e("imLogin");
        // A null account fails with NeedLoginExeption, the same type the callback failures below
        // use.
        if (currentAccountInfo == null) {
            return Single.error(new NeedLoginExeption("没有账户信息"));
        }
        Logger.i("account:" + currentAccountInfo.getUid());
        // 使用同步到云信服务器的帐号和token登录
        LoginInfo info = new LoginInfo(String.valueOf(currentAccountInfo.getUid()), currentAccountInfo.getNetEaseToken());

        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                // The Single resolves only when the IM SDK calls back; nothing is emitted before
                // then.
                NIMClient.getService(AuthService.class).login(info)
                        .setCallback(new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo param) {
                                // 更新当前用户的account
                                NimUIKit.setAccount(param.getAccount());
                                // Cache building and the other setup steps below are started
                                // before onSuccess. By the time LoginEvent is posted, the status
                                // observer is registered and notifications are on.
                                DataCacheManager.buildDataCacheAsync();// 构建用户信息缓存
                                NimUIKit.getImageLoaderKit().buildImageCache();

                                // 初始化通知栏消息提醒
                                initNotificationConfig();

                                // 注册在线状态变化观察者
                                registerAuthServiceObserver();

                                // Mixed push is enabled only after a successful IM login.
                                NIMClient.getService(MixPushService.class).enable(true);

                                e.onSuccess("IM登录成功");
                            }

                            @Override
                            public void onFailed(int code) {
                                Logger.e(TAG, "失败错误码：" + code);
                                // Both failure paths wrap the detail in NeedLoginExeption. The
                                // account and ticket saved by earlier stages are kept.
                                e.onError(new NeedLoginExeption("IM登录失败错误码：" + code));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                Logger.e(TAG, "失败异常信息：" + exception.toString());
                                e.onError(new NeedLoginExeption("IM登录失败异常信息：" + exception.toString()));
                            }
                        });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Looks up the phone number behind a one-key token. The compose step turns
     * Single<ServiceResult<JsonObject>> into the Single<JsonObject> this method returns.
     */
    public Single<JsonObject> queryMobile(String token) {
        return api.queryMobile(token, "android").compose(RxHelper.singleMainResult());
    }

    /**
     * The one-key token takes the password slot of loginInternal. LOGIN_WAY_OKL makes it go out as
     * flash_token instead of through DESAndBase64.
     */
    public Single<String> oneKeyLogin(String mobile, String token) {
        return loginInternal(mobile,token,LOGIN_WAY_OKL);
    }

    /**
     * Called from imLogin's success callback to switch on the IM SDK's notification display.
     */
    final void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(true);
    }

    /**
     * Retrofit service for the account backend. Four methods share /oauth/token and differ in
     * grant_type: verify_code, password, openid and flash_click_token.
     */
    private interface Api {
        @POST("/user/signup")
        @FormUrlEncoded
        Single<RegisterResult> register(@Field("phone") String phone, @Field("smsCode") String smsCode,
                                   @Field("password") String password,
                                   @Field("linkedmeChannel") String linkedmeChannel);

        /**
         * Six-argument overload used by codeLogin. Java chooses between the two login overloads by
         * argument count, so the argument order must match the fields here.
         */
        @POST("/oauth/token")
        @FormUrlEncoded
        Single<LoginResult> login(@Field("phone") String mobile, @Field("version") String appVersion,
                             @Field("client_id") String clientId,
                             @Field("grant_type") String grantType,
                             @Field("client_secret") String clientSecret,
                             @Field("code") String smsCode
        );

        /**
         * Seven-argument overload used for password login; phone and username both receive the
         * entered username.
         */
        @POST("/oauth/token")
        @FormUrlEncoded
        Single<LoginResult> login(@Field("phone") String mobile, @Field("version") String appVersion,
                             @Field("client_id") String clientId,
                             @Field("username") String username,
                             @Field("password") String password,
                             @Field("grant_type") String grantType,
                             @Field("client_secret") String clientSecret);

        @POST("/acc/verification/code")
        @FormUrlEncoded
        Single<ServiceResult> requestSMSCode(@Field("phone") String mobile, @Field("type") String grantType);

        /**
         * GET request, so the access token travels in the URL query rather than in a form body.
         */
        @GET("/oauth/ticket")
        Single<TicketResult> requestTicket(@Query("issue_type") String issueType, @Query("access_token") String accessToken);

        @POST("/user/pwd/reset")
        @FormUrlEncoded
        Single<ServiceResult> requestResetPsw(@Field("uid") long uid,
                                         @Field("phone") String phone,
                                         @Field("smsCode") String smsCode,
                                         @Field("newPwd") String newPwd);

        /**
         * The path has no leading slash, unlike most endpoints here, so Retrofit resolves it
         * against the base URL's path instead of its root.
         */
        @POST("user/pwd/modify")
        @FormUrlEncoded
        Single<ServiceResult<String>> changeLoginPwd(@Field("phone") String mobile,
                                                @Field("pwd") String pwd,
                                                @Field("newPwd") String newPwd,
                                                @Field("ticket") String ticket,
                                                @Field("uid") long uid);

        @POST("user/pwd/set")
        @FormUrlEncoded
        Single<ServiceResult<String>> setLoginPwd(@Field("phone") String newPwd,
                                             @Field("newPwd") String pwd,
                                             @Field("uid") String uid,
                                             @Field("ticket") String ticket);

        @GET("/user/isBindPhone")
        Single<ServiceResult> isBindPhone(@Query("uid") String uid);

        /**
         * 获取手机验证码
         */
        @POST("/withDraw/phoneCode")
        Single<ServiceResult> getSMSCode(@Query("params") String param, @Query("sign") String sign);

        @POST("/withDraw/phone")
        @FormUrlEncoded
        Single<ServiceResult> bindPhone(@Field("uid") String uid, @Field("phone") String phone,
                                   @Field("code") String smsCode, @Field("ticket") String ticket);

        /**
         * Third-party token exchange; type receives TYPE_WECHAT_LOGIN or TYPE_QQ_LOGIN.
         */
        @POST("/oauth/token")
        @FormUrlEncoded
        Single<LoginResult> threelogin(@Field("third_party_token") String third_party_token,
                                  @Field("type") int type,
                                  @Field("client_id") String clientId,
                                  @Field("openid") String openid,
                                  @Field("unionid") String unionid,
                                  @Field("grant_type") String grantType,
                                  @Field("client_secret") String clientSecret);

        /**
         * 获取手机号 for 闪验
         */
        @POST("acc/flash/click/mobile/query")
        @FormUrlEncoded
        Single<ServiceResult<JsonObject>> queryMobile(@Field("token") String token,
                                        @Field("os") String os);

        /**
         * One-key token exchange; loginInternal sends os as android.
         */
        @POST("/oauth/token")
        @FormUrlEncoded
        Single<LoginResult> oneKeyLogin(@Field("phone") String phone,
                                   @Field("flash_token") String flashToken,
                                   @Field("os") String os,
                                   @Field("client_id") String clientId,
                                   @Field("grant_type") String grantType, @Field("client_secret") String clientSecret);
    }
}
