package com.dratavan.cutesound.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.mcxiaoke.packer.helper.PackerNg;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The app: sets up BasicConfig (context, release channel, debuggable flag; the log dir follows
 * the context) and the web addresses from the API address setting. A failed request that a
 * screen subscribed to without an error handler is logged rather than ending the app.
 */
public class XChatApplication extends Application {
    private static final LeakWatcher LEAK_WATCHER = new LeakWatcher();

    @Override
    public void onCreate() {
        super.onCreate();
        BasicConfig.INSTANCE.setAppContext(this);
        BasicConfig.INSTANCE.setChannel(PackerNg.getChannel(this));
        UriProvider.init();
        RxJavaPlugins.setErrorHandler(throwable -> Log.w("XChatApplication", "Rx error not handled", throwable));
    }

    /** Watches destroyed activities in debug builds; LeakCanary is not part of this build. */
    public static LeakWatcher getLeakWatcher(Context context) {
        return LEAK_WATCHER;
    }

    /** Watches nothing. */
    public static class LeakWatcher {
        public void watch(Object watchedReference) {
        }
    }
}
