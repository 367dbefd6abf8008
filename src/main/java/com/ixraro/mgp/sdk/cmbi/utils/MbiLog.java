/*
 * Wraps android.util.Log for the BI code. Info lines are dropped unless setDebugLog(true) has been
 * called, and the setting applies process-wide.
 */
package com.ixraro.mgp.sdk.cmbi.utils;

import android.util.Log;

/**
 * Info lines are logged only with debug on; errors always.
 */
public class MbiLog {

    private static final String TAG = "MbiLog";

    /**
     * False by default, so nothing at info level is written until a caller turns it on.
     */
    private static boolean debugLog;

    public static void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debugLog) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
