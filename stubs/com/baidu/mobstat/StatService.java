// Stand-in for Baidu Mobstat (mtj-sdk is served, but its classes fail the JVM's bytecode verifier): pages and events go to the log, nothing is sent.
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class StatService {
    private static final String TAG = "StatService";

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String page) {
        Log.d(TAG, "pageStart " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d(TAG, "pageEnd " + page);
    }

    public static void onEvent(Context context, String id, String label) {
        Log.d(TAG, "event " + id + " " + label);
    }

    public static void onEvent(Context context, String id, String label, int count, Map<String, String> attributes) {
        Log.d(TAG, "event " + id + " " + label + " x" + count + " " + attributes);
    }

    public static void onEventStart(Context context, String id, String label) {
        Log.d(TAG, "eventStart " + id + " " + label);
    }

    public static void onEventEnd(Context context, String id, String label, Map<String, String> attributes) {
        Log.d(TAG, "eventEnd " + id + " " + label + " " + attributes);
    }
}
