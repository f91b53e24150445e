/*
 * Declares the start-up model's calls: fetching the start-up result, loading or reading the cached
 * InitInfo, the stored splash component, and the public chat hall uid.
 */
package com.dratavan.xchat_android_core.initial;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;

import io.reactivex.Single;

/** The app's start-up data from /client/init, and its cache. */
public interface IInitialModel extends IModel {
    String getPublicChatHallUid();

    Single<ServiceResult<InitInfo>> init(boolean force);

    SplashComponent getLocalSplashVo();

    InitInfo getCacheInitInfo();

    Single<InitInfo> loadInitInfo();
}
