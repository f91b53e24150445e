// Stand-in for Umeng's log helper (umsdk common is served, but its classes fail the JVM's bytecode verifier).
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class MLog {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
