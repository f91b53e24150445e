/*
 * Debug logger that writes only while the static enabled flag is set, tagging each message with
 * the calling frame's class, method and line number.
 */
package com.dratavan.cutesound.utils;

import android.util.Log;

import java.util.Locale;

public class LogUtils {

    public static boolean enabled;


    /**
     * @return tag built from the caller's class, method and line number
     */
    private static String getCallerTag() {
        // Reads a fixed index of the stack trace, so adding or removing a method between the
        // caller and here changes which frame supplies the tag.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String fileClass = caller.getClassName();
        String className = fileClass.substring(fileClass.lastIndexOf("") + 1);
        String methodName = caller.getMethodName();
        int lineNumber = caller.getLineNumber();
        return String.format(Locale.CHINESE, "", className, methodName, lineNumber);
    }

    /**
     *
     * @param msg      debug message
     */
    public static void debug(String msg) {
        if (enabled) {
            Log.d(getCallerTag(), msg);
        }
    }

}
