// Stand-in for Umeng analytics (umsdk common is served, but its classes fail the JVM's bytecode verifier): events go to the log, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onEventObject(Context context, String id, Map<String, Object> attributes) {
        Log.d("MobclickAgent", "event " + id + " " + attributes);
    }
}
