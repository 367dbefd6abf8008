/*
 * The public entry for the Toutiao activation report; it hands every argument to TouTiaoUtils
 * unchanged.
 */
package com.ixraro.mgp.sdk.open;

import android.content.Context;

import com.ixraro.mgp.sdk.open.utils.TouTiaoUtils;

public class OpenCmbiSDK {

    // Sends the Toutiao activation report with the channel that packaging gave.
    public static void startTT(Context context, String appkey, String gamechannel, String gameverion, String sdkverison, String toutiaochanel) {
        TouTiaoUtils.startActiveSend(context, appkey, gamechannel, gameverion, sdkverison, toutiaochanel);
    }
}
