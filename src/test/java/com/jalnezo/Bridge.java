package com.jalnezo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalnezo.module.log.LogSdk;
import com.jalnezo.webview.Api;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Supplier;

import standin.BiServer;
import unnamed.DownloadPaths;
import unnamed.MessageBus;

/** Starts the app as Android would and talks to it as the page does. */
final class Bridge {

    static ActivityController<MainActivity> controller;

    static MainActivity start() throws Exception {
        BiServer.start();
        BiServer.reports.clear();
        // What an earlier test's app left behind: its loggers and its (since deleted) download folder.
        LogSdk.getInstance().recycle();
        DownloadPaths.downloadDir = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    static Api api() {
        return (Api) shadowOf(MainActivity.instance.webView).getJavascriptInterface(MainActivity.JS_INTERFACE);
    }

    static String invoke(String type, String json) {
        return api().invoke(type, json);
    }

    /** Runs the main looper until the last message handed to the page holds the text; returns that message. */
    static JsonNode awaitMessage(String text) throws Exception {
        String js = await(() -> {
            String last = shadowOf(MainActivity.instance.webView).getLastEvaluatedJavascript();
            return last != null && last.contains(text) ? last : null;
        });
        String prefix = MessageBus.JS_FUNCTION + "(";
        return MessageBus.mapper.readTree(js.substring(prefix.length(), js.length() - 1));
    }

    static <T> T await(Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
