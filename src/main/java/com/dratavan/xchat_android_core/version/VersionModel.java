/*
 * Asks the server for the state of a given app version with a GET to /version/get, always sending
 * os=android, and unwraps the ServiceResult through RxHelper.singleMainResult. One shared instance
 * is created eagerly together with its service.
 */
package com.dratavan.xchat_android_core.version;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import lombok.Data;

import retrofit2.http.GET;
import retrofit2.http.Query;

/** The server's view of this app version (status 2: under review). */
public class VersionModel extends BaseModel {
    private static final VersionModel INSTANCE = new VersionModel();

    /**
     * Built when the class loads, but ApiServiceFactory resolves the API address per request.
     */
    private final Api api = ApiServiceFactory.create(Api.class);

    public static VersionModel get() {
        return INSTANCE;
    }

    public Single<VersionInfo> getVersion(String versionName) {
        return api.getVersion(versionName, "android").compose(RxHelper.singleMainResult());
    }

    @Data
    public static class VersionInfo {
        private String version;
        private int status;
    }

    private interface Api {
        /**
         * The leading slash still lands on SERVICE_BASE's host, so ApiServiceFactory prefixes the
         * configured base path anyway.
         */
        @GET("/version/get")
        Single<ServiceResult<VersionInfo>> getVersion(@Query("version") String version, @Query("os") String os);
    }
}
