package com.dratavan.xchat_android_library.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.prefs.PreferencesHelper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app's API. The API address is a setting: the preference
 * "baseUrl" when it is set, else the address given to {@link #setBaseUrl}. It is read on every
 * request, so a service made before the setting changed follows it too. Absolute URLs in a
 * service interface are sent to the address of the preference "domainUrl" when it is set, else
 * as they are.
 */
public final class ApiServiceFactory {

    public static final String PREF_BASE_URL = "baseUrl";
    public static final String PREF_DOMAIN_URL = "domainUrl";

    /** Base of the built services; each request on it is moved to the current API address. */
    private static final HttpUrl SERVICE_BASE = HttpUrl.get("http://api.base.invalid/");

    private static String defaultBaseUrl;
    private static Retrofit retrofit;

    private ApiServiceFactory() {
    }

    public static <T> T create(Class<T> service) {
        return retrofit().create(service);
    }

    public static void setBaseUrl(String baseUrl) {
        defaultBaseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        Context context = BasicConfig.INSTANCE.getAppContext();
        if (context != null) {
            String url = PreferencesHelper.get(context).getString(PREF_BASE_URL, null);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return defaultBaseUrl;
    }

    private static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(rebase(chain.request())))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(SERVICE_BASE)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static Request rebase(Request request) throws IOException {
        HttpUrl url = request.url();
        if (!url.host().equals(SERVICE_BASE.host())) {
            Context context = BasicConfig.INSTANCE.getAppContext();
            String domain = context == null ? null
                    : PreferencesHelper.get(context).getString(PREF_DOMAIN_URL, null);
            HttpUrl to = TextUtils.isEmpty(domain) ? null : HttpUrl.parse(domain);
            return to == null ? request : request.newBuilder()
                    .url(url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
        }
        String baseUrl = getBaseUrl();
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        if (base == null) {
            throw new IOException("No valid API address set: " + baseUrl);
        }
        String basePath = base.encodedPath();
        if (basePath.endsWith("/")) {
            basePath = basePath.substring(0, basePath.length() - 1);
        }
        HttpUrl target = url.newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .encodedPath(basePath + url.encodedPath())
                .build();
        return request.newBuilder().url(target).build();
    }
}
