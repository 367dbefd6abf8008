/*
 * Reports to the BI server through one shared instance. init stores the app key, channel, versions
 * and ids, and every report starts from the same four fields: app key, local time, device id and
 * channel. start sends the launch report and gameEvent a named event. The resume and stop calls
 * measure time in front and send it as an "online" event. Sending is asynchronous, and results
 * only reach the log.
 */
package com.ixraro.mgp.sdk.cmbi.interfaces;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.network.HttpRequest;
import com.ixraro.mgp.sdk.cmbi.utils.network.OnHttpRequestListener;
import com.ixraro.mgp.sdk.cmbi.utils.network.RequestParams;

import java.text.SimpleDateFormat;

/**
 * Sends the start report, game events and the time spent in front to the BI server.
 */
public class MbiCenter {

    private static final String HOST = "https://stats.example:8443/";

    /**
     * The instance is created eagerly, so getInstance never returns null. Its fields stay null
     * until init runs, and a report sent before that carries the text "null" for each of them.
     */
    private static final MbiCenter instance = new MbiCenter();

    private Context context;
    private String appkey;
    private String gamechannel;
    private String gameverion;
    private String version;
    private String deviceid;
    private String imei;

    // When the app came to the front; 0 while it is not there.
    private long resumeTime;

    public static MbiCenter getInstance() {
        return instance;
    }

    public static void init(Context context, String appkey, String gamechannel, String gameverion, String version, String deviceid, String imei) {
        // The application context is kept so the singleton does not hold on to an activity.
        instance.context = context.getApplicationContext();
        instance.appkey = appkey;
        instance.gamechannel = gamechannel;
        instance.gameverion = gameverion;
        instance.version = version;
        instance.deviceid = deviceid;
        instance.imei = imei;
    }

    public void start() {
        RequestParams params = baseParams();
        params.putLinked("gameverion", gameverion);
        params.putLinked("version", version);
        params.putLinked("imei", imei);
        send("start.html", params);
    }

    public synchronized void onResume() {
        // Only the first resume of a session counts; a second resume with no stop in between keeps
        // the earlier start time.
        if (resumeTime == 0) {
            resumeTime = System.currentTimeMillis();
        }
    }

    public void onStop() {
        reportOnline();
    }

    public void onDestroy() {
        reportOnline();
    }

    public void gameEvent(String eventType, String params) {
        RequestParams request = baseParams();
        request.putLinked("eventtype", eventType);
        request.putLinked("params", params);
        send("gameevent.html", request);
    }

    private synchronized void reportOnline() {
        // resumeTime is cleared before sending, so onStop followed by onDestroy reports the
        // session once and the second call sends nothing. Example: resumed at 1,000,000 ms and
        // stopped at 1,065,500 ms gives 65 seconds, with the remainder dropped by integer
        // division.
        if (resumeTime != 0) {
            long seconds = (System.currentTimeMillis() - resumeTime) / 1000;
            resumeTime = 0;
            gameEvent("online", String.valueOf(seconds));
        }
    }

    private RequestParams baseParams() {
        RequestParams params = new RequestParams();
        params.putLinked("appkey", appkey);
        // A fresh formatter is made on each call, so no SimpleDateFormat is shared between
        // threads. It gives local wall-clock time to the second.
        params.putLinked("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
        params.putLinked("deviceid", deviceid);
        params.putLinked("gamechannel", gamechannel);
        return params;
    }

    private void send(final String path, RequestParams params) {
        // The callbacks run on HttpRequest's worker thread, not the main thread; path is final so
        // they can name the report in the log.
        HttpRequest.getInstance().sendRequest(context, params, HOST + path, new OnHttpRequestListener() {
            @Override
            public void onError(String error) {
                MbiLog.e(path + " failed: " + error);
            }

            @Override
            public void onSuccess(String msg, String data) {
                MbiLog.i(path + " ok: " + msg + ", " + data);
            }
        });
    }
}
