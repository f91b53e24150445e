package com.dratavan.xchat_android_library.utils.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * App-wide settings, set up by the Application: its context, the release channel, whether the
 * build is debuggable, and the review ("check") mode that the splash screen turns on.
 */
public enum BasicConfig {
    INSTANCE;

    private Context appContext;
    private String channel;
    private boolean debuggable;
    private boolean check;

    public Context getAppContext() {
        return appContext;
    }

    /** Keeps the application context; the debuggable flag follows the app's manifest. */
    public void setAppContext(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        debuggable = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /** The folder the app writes its logs into, made on first use. */
    public File getAppLogDir() {
        File dir = new File(appContext.getFilesDir(), "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getLocalVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
