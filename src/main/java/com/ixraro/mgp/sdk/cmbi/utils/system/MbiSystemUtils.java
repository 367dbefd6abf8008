/*
 * Gathers device facts for reports: the build product and model, the real screen size, and whether
 * an su binary is present.
 */
package com.ixraro.mgp.sdk.cmbi.utils.system;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;

public class MbiSystemUtils {

    /**
     * The directories are checked in order, and the first one holding a file named su ends the
     * search.
     */
    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/", "/su/bin/"};

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    // True when an su binary is found.
    public static boolean getRootAhth() {
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static int getScreenHeightSize(WindowManager wm) {
        return realMetrics(wm).heightPixels;
    }

    public static int getScreenWidthSize(WindowManager wm) {
        return realMetrics(wm).widthPixels;
    }

    private static DisplayMetrics realMetrics(WindowManager wm) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the size is the full display in its current
        // orientation, not the app window.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
