package com.jalnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalnezo.api.entry.Message;
import com.jalnezo.webview.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Set;

import unnamed.MessageBus;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainActivityJoinsPageBridgeAndHandlers() throws Exception {
        MainActivity activity = Bridge.start();
        ShadowWebView web = shadowOf(activity.webView);
        assertTrue(web.getJavascriptInterface(MainActivity.JS_INTERFACE) instanceof Api);
        assertEquals("file:///android_asset/index.html", web.getLastLoadedUrl());
        String page = new String(activity.getAssets().open("index.html").readAllBytes());
        assertTrue(page.contains("function " + MessageBus.JS_FUNCTION + "("));
        assertEquals(Set.of("download", "pause", "downloadStatus", "music", "connect", "reportEvent", "reportLogin",
            "reportRegister"), MessageBus.handlers.keySet());

        Message<String> message = new Message<>();
        message.setType("HELLO");
        message.setData("page");
        MessageBus.post(message);
        assertEquals("page", Bridge.awaitMessage("HELLO").get("data").asText());
    }
}
