package com.jalnezo;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.TreeSet;

import standin.BiServer;
import unnamed.MessageBus;

/** The README's start command: the app in Robolectric, its host here, and what it did at start. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Bridge.start();
        ShadowWebView web = shadowOf(activity.webView);
        System.out.println("page loaded: " + web.getLastLoadedUrl());
        System.out.println("JS interface " + MainActivity.JS_INTERFACE + ": "
            + web.getJavascriptInterface(MainActivity.JS_INTERFACE).getClass().getName());
        System.out.println("handlers: " + new TreeSet<>(MessageBus.handlers.keySet()));
        Bridge.await(() -> BiServer.reports.size() >= 2 ? true : null);
        for (BiServer.Report report : BiServer.reports) {
            System.out.println("BI stand-in received " + report.path + " " + report.fields);
        }
    }
}
