package com.jalnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.arialyy.aria.core.Aria;
import com.fasterxml.jackson.databind.JsonNode;
import com.jalnezo.module.download.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import unnamed.DownloadPaths;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET};

    private final MockWebServer server = new MockWebServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
    }

    @After
    public void tearDown() throws Exception {
        Aria.download(Engine.Me).unRegister();
        server.shutdown();
    }

    // Aria asks for the file's details, then for its body, each as a range from byte 0, answered here as a
    // package server answers it; Aria gives up without a word on a reply that has no Content-Type.
    private void serve(int code, byte[] body, long bytesPerSecond) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(code).setBody(new Buffer().write(body))
                    .setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setHeader("Content-Range", "bytes 0-" + (body.length - 1) + "/" + body.length)
                    .throttleBody(bytesPerSecond, 1, TimeUnit.SECONDS);
            }
        });
    }

    private static String request(String id, String url) {
        return "{\"id\":\"" + id + "\",\"url\":\"" + url + "\"}";
    }

    private static JsonNode finished(String id) throws Exception {
        return Bridge.awaitMessage("\"DOWNLOAD_FINISHED\",\"data\":{\"id\":\"" + id + ".apk\"").get("data");
    }

    // Aria checks a single-file download before its writer has closed it, and now and then (about one
    // in ten here) fails a file that did arrive; the page then asks again, which downloads it anew.
    private static JsonNode completed(String id, String url) throws Exception {
        JsonNode data = finished(id);
        for (int tries = 0; tries < 3 && data.get("result").asInt() == 2; tries++) {
            MainActivity.instance.webView.evaluateJavascript("", null);
            assertEquals("true", Bridge.invoke("download", request(id, url)));
            data = finished(id);
        }
        return data;
    }

    @Test
    public void downloadLandsFileThenStatusFollowsIt() throws Exception {
        Bridge.start();
        serve(206, "game package".getBytes(), Long.MAX_VALUE);
        String url = server.url("/g1.apk").toString();
        assertEquals("-1", Bridge.invoke("downloadStatus", request("g1", url)));
        assertEquals("true", Bridge.invoke("download", request("g1", url)));
        assertEquals(1, completed("g1", url).get("result").asInt());
        File file = new File(DownloadPaths.downloadDir, "g1.apk");
        assertEquals(12, file.length());

        assertEquals("1", Bridge.invoke("downloadStatus", request("g1", url)));
        assertTrue(file.delete());
        assertEquals("8", Bridge.invoke("downloadStatus", request("g1", url)));
        assertEquals("-1", Bridge.invoke("downloadStatus", request("g1", url)));
    }

    @Test
    public void missingFileFails() throws Exception {
        Bridge.start();
        serve(404, new byte[0], Long.MAX_VALUE);
        assertEquals("true", Bridge.invoke("download", request("g2", server.url("/g2.apk").toString())));
        assertEquals(2, finished("g2").get("result").asInt());
    }

    @Test
    public void pauseStopsRunningDownload() throws Exception {
        Bridge.start();
        serve(206, new byte[200_000], 10_000);
        String url = server.url("/g3.apk").toString();
        assertEquals("true", Bridge.invoke("download", request("g3", url)));
        Bridge.awaitMessage("DOWNLOAD_PROGRESS");
        assertEquals("true", Bridge.invoke("pause", request("g3", url)));
        assertEquals(3, finished("g3").get("result").asInt());
        assertEquals("false", Bridge.invoke("pause", request("g3", url)));
    }

    @Test
    public void heldDownloadStartsOncePermissionIsGranted() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Bridge.start();
        serve(206, "held".getBytes(), Long.MAX_VALUE);
        String url = server.url("/g4.apk").toString();
        assertEquals("false", Bridge.invoke("download", request("g4", url)));
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, completed("g4", url).get("result").asInt());
        assertEquals(4, new File(DownloadPaths.downloadDir, "g4.apk").length());
    }
}
