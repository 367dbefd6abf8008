/*
 * Names the current connection type for reports and tolerates a missing connectivity service.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    // The active network's type name, such as "WIFI" or "MOBILE"; "" with no network.
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and the absence of an active network both give the empty string instead
        // of an exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
