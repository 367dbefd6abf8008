/*
 * Runs the app under Robolectric and checks what reaches the BI server. It covers the field order
 * of the Toutiao activation and start reports, and that a page event, a login and a stop each
 * reach their module. It also checks how HttpRequest reports a refusing reply and an unreachable
 * server. Reports are found by polling BiServer.reports through Bridge.await, because sending
 * happens on HttpRequest's worker thread.
 */
package com.jalnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.ixraro.mgp.sdk.cmbi.utils.network.HttpRequest;
import com.ixraro.mgp.sdk.cmbi.utils.network.OnHttpRequestListener;
import com.ixraro.mgp.sdk.cmbi.utils.network.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import standin.BiServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Matches the first report on the path, and also its eventtype field when eventType is given;
     * null accepts any event.
     */
    private static BiServer.Report report(String path, String eventType) throws Exception {
        return Bridge.await(() -> BiServer.reports.stream()
            .filter(r -> r.path.equals(path) && (eventType == null || eventType.equals(r.fields.get("eventtype"))))
            .findFirst().orElse(null));
    }

    @Test
    public void startSendsActivationAndStartReports() throws Exception {
        Bridge.start();
        BiServer.Report activation = report("/toutiaosdkstart.html", null);
        // Order is checked, not just presence, because RequestParams keeps insertion order and the
        // server sees fields as sent.
        assertEquals(List.of("appkey", "time", "deviceid", "gamechannel", "gameverion", "operators", "system", "device",
            "resolution", "network", "isjailbreak", "code", "version", "CPU", "toutiaogamechannel"),
            new ArrayList<>(activation.fields.keySet()));
        assertEquals("jalnezo-cmbi", activation.fields.get("appkey"));
        assertEquals("2018302004", activation.fields.get("gamechannel"));
        assertEquals("Android" + Build.VERSION.RELEASE, activation.fields.get("system"));
        // Resolution is sent as two numbers joined by *, and the first must not be larger:
        // 1080*1920 passes, while 1920*1080 would fail.
        String[] sides = activation.fields.get("resolution").split("\\*");
        assertTrue(activation.fields.get("resolution"), Integer.parseInt(sides[0]) <= Integer.parseInt(sides[1]));
        assertEquals("test", activation.fields.get("toutiaogamechannel"));

        BiServer.Report start = report("/start.html", null);
        assertEquals(List.of("appkey", "time", "deviceid", "gamechannel", "gameverion", "version", "imei"),
            new ArrayList<>(start.fields.keySet()));
        // The activation and start reports must identify the device with the same id.
        assertEquals(activation.fields.get("deviceid"), start.fields.get("deviceid"));
        assertEquals("2.4.2", start.fields.get("version"));
    }

    @Test
    public void eventLoginAndStopReachTheirModules() throws Exception {
        Bridge.start();
        // The params field is itself JSON text, escaped twice here: once for the Java literal and
        // once inside the payload JSON. It arrives as {"level":3}.
        assertEquals("true", Bridge.invoke("reportEvent", "{\"eventType\":\"level_up\",\"params\":\"{\\\"level\\\":3}\"}"));
        assertEquals("{\"level\":3}", report("/gameevent.html", "level_up").fields.get("params"));

        assertEquals("true", Bridge.invoke("reportLogin", "{\"phone\":\"13800000000\"}"));
        // The login phone must reach Bugly as the user id and also appear as a log line under
        // GameReportHelper, showing it reached more than one module.
        assertEquals("13800000000", CrashReport.getUserId());
        assertTrue(ShadowLog.getLogsForTag("GameReportHelper").stream()
            .anyMatch(log -> log.msg.equals("login method=phone success=true")));

        // Stopping the activity must lead to an online event. The value is whole seconds, so 0 is
        // accepted in a quick run.
        Bridge.controller.pause().stop();
        assertTrue(Long.parseLong(report("/gameevent.html", "online").fields.get("params")) >= 0);
    }

    @Test
    public void httpRequestReportsRefusalsAndUnreachableServers() throws Exception {
        MockWebServer server = new MockWebServer();
        // One queued reply: HTTP 200 but code 1, so HttpRequest must call onError with the raw
        // body.
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"bad appkey\"}"));
        // Capacity 2 fits both expected callbacks. A success is recorded with a prefix, so it
        // fails the equality check instead of passing silently.
        BlockingQueue<String> errors = new ArrayBlockingQueue<>(2);
        OnHttpRequestListener listener = new OnHttpRequestListener() {
            @Override
            public void onError(String error) {
                errors.add(error);
            }

            @Override
            public void onSuccess(String msg, String data) {
                errors.add("success: " + msg);
            }
        };
        // A null context is accepted because sendRequest never reads it.
        HttpRequest.getInstance().sendRequest(null, new RequestParams(), server.url("/start.html").toString(), listener);
        assertEquals("{\"code\":1,\"msg\":\"bad appkey\"}", errors.poll(10, TimeUnit.SECONDS));
        // After shutdown the same URL refuses connections, so the second request fails to connect
        // and reaches onError as a ConnectException.
        server.shutdown();
        HttpRequest.getInstance().sendRequest(null, new RequestParams(), server.url("/start.html").toString(), listener);
        assertTrue(errors.poll(10, TimeUnit.SECONDS).contains("ConnectException"));
    }
}
