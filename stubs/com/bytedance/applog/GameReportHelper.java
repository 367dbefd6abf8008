// Stand-in for the ad-attribution SDK's game reports (it can't be had here): logs what it gets and sends nothing.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    private static final String TAG = "GameReportHelper";

    public static void onEventLogin(String method, boolean success) {
        Log.i(TAG, "login method=" + method + " success=" + success);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i(TAG, "register method=" + method + " success=" + success);
    }
}
