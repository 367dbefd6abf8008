/*
 * Collects device and install details into an ordered parameter set and posts it once to a fixed
 * stats endpoint, along with the game's channel, version and the toutiaochanel value.
 * startActiveSend is the only public entry point. It calls getActiveParams, which calls the
 * private helpers for carrier, system, resolution, network, time and CPU. The result goes to
 * HttpRequest with a listener that only logs the outcome. Nothing is stored between calls, so each
 * call builds its parameters fresh.
 */
package com.ixraro.mgp.sdk.open.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ixraro.mgp.sdk.channel173.utils.PlatformUtils;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.network.HttpRequest;
import com.ixraro.mgp.sdk.cmbi.utils.network.NetWorkUtils;
import com.ixraro.mgp.sdk.cmbi.utils.network.OnHttpRequestListener;
import com.ixraro.mgp.sdk.cmbi.utils.network.RequestParams;
import com.ixraro.mgp.sdk.cmbi.utils.storage.ShareUtils;
import com.ixraro.mgp.sdk.cmbi.utils.system.MbiSystemUtils;

import java.text.SimpleDateFormat;

public class TouTiaoUtils {

    private static final String TAG = "头条巨量插件->";
    /**
     * Every activation report goes to this one endpoint, and only startActiveSend uses it.
     */
    private static final String startUrl = "https://stats.example:8443/toutiaosdkstart.html";

    /**
     * 获取激活请求参数
     *
     * @param context       上下文
     * @param appkey        appkey
     * @param gamechannel   游戏渠道号
     * @param gameverion    游戏版本号
     * @param sdkverison    sdk版本号
     * @param toutiaochanel 头条渠道号
     * @return 激活请求参数
     */
    private static RequestParams getActiveParams(Context context, String appkey, String gamechannel, String gameverion, String sdkverison, String toutiaochanel) {
        // One try covers every helper, so a failure anywhere yields null rather than a partly
        // filled parameter set.
        try {
            String operators = getOperator(context);
            String system = getSystem();
            String device = MbiSystemUtils.getProduct() + " " + MbiSystemUtils.getModel();
            String resolution = getResolution(context);
            String network = getNetworkType(context);
            // The value 1000 is fixed and is sent as the "code" field on every report.
            int code = 1000;
            boolean isroot = MbiSystemUtils.getRootAhth();
            // This field is 1 when the root check returns true and 0 otherwise.
            int isjailbreak = 0;
            if (isroot) {
                isjailbreak = 1;
            }
            String time = getTime();
            String CPU = getCpuAbi();
            RequestParams params = new RequestParams();

            //按照创建时的次序输出
            params.putLinked("appkey", appkey);
            params.putLinked("time", time);
            // This is the same device id source that the cmbi backend's getDeviceId returns.
            params.putLinked("deviceid", PlatformUtils.getLocalDeviceId(context));
            params.putLinked("gamechannel", gamechannel);
            params.putLinked("gameverion", gameverion);
            params.putLinked("operators", operators);
            params.putLinked("system", system);
            params.putLinked("device", device);
            params.putLinked("resolution", resolution);
            params.putLinked("network", network);
            params.putLinked("isjailbreak", isjailbreak);
            params.putLinked("code", code);
            params.putLinked("version", sdkverison);
            params.putLinked("CPU", CPU);
            //头条渠道号
            params.putLinked("toutiaogamechannel", toutiaochanel);
            MbiLog.i("发送头条分包渠道号给BI服务器请求参数:" + params.toString());
            return params;
        } catch (Exception e) {
            // On any exception this returns null, and startActiveSend passes that result to
            // sendRequest as it is.
            return null;
        }
    }

    private static String getCpuAbi() {
        // Sends the device's CPU ABI string exactly as Build reports it.
        return Build.CPU_ABI;
    }

    private static String getNetworkType(Context context) {
        String network = NetWorkUtils.getNetType(context);
        // A null or empty network type is sent as "0", so the field is never blank.
        if (TextUtils.isEmpty(network)) {
            network = "0";
        }
        return network;
    }

    private static String getOperator(Context context) {
        String carrier = "0";
        // Reads the carrier cached under CMBI_OPERATOR, with "0" as the default; an empty stored
        // string also falls back to "0".
        String carrierInfo = (String) ShareUtils.get(context, "CMBI_OPERATOR", "0");
        if (!TextUtils.isEmpty(carrierInfo)) {
            carrier = carrierInfo;
        }
        MbiLog.i("获取运营商信息: " + carrier);
        return carrier;
    }

    private static String getResolution(Context context) {
        // The WindowManager comes from the application context, not from the passed context.
        Context applicationContext = context.getApplicationContext();
        WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        int resolution1 = MbiSystemUtils.getScreenHeightSize(wm);
        int resolution2 = MbiSystemUtils.getScreenWidthSize(wm);
        int resolution3;
        // 较小的边在前
        if (resolution2 <= resolution1) {
            resolution3 = resolution1;
            resolution1 = resolution2;
            resolution2 = resolution3;
        }
        return resolution1 + "*" + resolution2;
    }

    private static String getSystem() {
        // There is no separator, so release "10" becomes "Android10".
        return "Android" + Build.VERSION.RELEASE;
    }

    private static String getTime() {
        // A new formatter is made on each call, so no formatter is shared across threads; the time
        // uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
    }

    /**
     * 开始发送头条的渠道给BI服务器
     *
     * @param context       上下文
     * @param appkey        appkey
     * @param gamechannel   游戏渠道号
     * @param gameverion    游戏版本号
     * @param sdkverison    sdk版本号
     * @param toutiaochanel 头条渠道号
     */
    public static void startActiveSend(Context context, String appkey, String gamechannel, String gameverion, String sdkverison, String toutiaochanel) {
        MbiLog.i(TAG, "开始发送头条分包渠道号给BI服务器");
        try {
            // Parameters are built first and then handed straight to the request, together with
            // the fixed endpoint.
            RequestParams activeParams = getActiveParams(context, appkey, gamechannel, gameverion, sdkverison, toutiaochanel);
            HttpRequest.getInstance().sendRequest(context, activeParams, startUrl, new OnHttpRequestListener() {
                @Override
                public void onError(String error) {
                    // A null or empty error adds nothing after the failure prefix.
                    StringBuilder sb = new StringBuilder();
                    sb.append("发送头条分包渠道号给BI服务器失败:")
                            .append(TextUtils.isEmpty(error) ? "" : error);
                    MbiLog.i(sb.toString());
                }

                @Override
                public void onSuccess(String msg, String data) {
                    // msg and data are appended only when non-empty. For example, msg "ok" with
                    // empty data logs the success prefix followed by ",msg=ok".
                    StringBuilder sb = new StringBuilder();
                    sb.append("发送头条分包渠道号给BI服务器成功")
                            .append(TextUtils.isEmpty(msg) ? "" : ",msg=" + msg)
                            .append(TextUtils.isEmpty(data) ? "" : ",data=" + data);
                    MbiLog.i(sb.toString());
                }
            });
        } catch (Exception e) {
            // Exceptions from building or dispatching are logged here and never rethrown to the
            // caller.
            MbiLog.e("发送头条分包渠道号给BI服务器异常: " + e.toString());
        }
    }


}
