/*
 * Sets up the single screen in a fixed order. It binds Api to the WebView and registers the
 * page-callable handlers. Next it starts the download engine and then the log SDK. The page loads
 * last, so the handlers already exist when the page first calls in. Asynchronous results such as
 * downloads and socket replies travel back later through MessageBus.
 */
package com.jalnezo;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalnezo.module.download.Engine;
import com.jalnezo.module.log.LogSdk;
import com.jalnezo.module.music.MusicService;
import com.jalnezo.webview.Api;
import com.zenlanor.base.IAnaysis;
import com.zenlanor.base.ILog;

import java.net.URI;
import java.util.HashMap;

import unnamed.ApiHandler;
import unnamed.LogConfig;
import unnamed.MessageBus;
import unnamed.NetModule;
import unnamed.SocketClient;

/**
 * The launcher: a WebView showing the bundled H5 page, with Api as its JS interface and the
 * handlers that Api.invoke looks up by type.
 */
public class MainActivity extends BaseActivity {

    public static final String JS_INTERFACE = "NativeApi";

    /**
     * MessageBus reaches the page through this field, so it must be set before any message is
     * posted.
     */
    public static MainActivity instance;

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Api(), JS_INTERFACE);
        setContentView(webView);

        registerHandlers(MessageBus.handlers);
        Engine.Me.init();

        // Only modules that are also ILog loggers go to LogSdk here; MainApplication initialised
        // the rest.
        LogConfig logConfig = new LogConfig();
        for (IAnaysis anaysis : anaysisList()) {
            if (anaysis instanceof ILog) {
                logConfig.logs.add((ILog) anaysis);
            }
        }
        // initInstance receives the loggers before init is called with the shared options.
        LogSdk.getInstance().initInstance(logConfig);
        LogSdk.getInstance().init(this, ((MainApplication) getApplication()).options);

        webView.loadUrl("file:///android_asset/index.html");
    }

    private void registerHandlers(HashMap<String, ApiHandler> handlers) {
        // Payload values are cast to String, so a missing key passes null to the engine.
        handlers.put("download", payload -> Engine.Me.download((String) payload.get("id"), (String) payload.get("url")));
        handlers.put("pause", payload -> Engine.Me.pause((String) payload.get("id"), (String) payload.get("url")));
        handlers.put("downloadStatus", payload -> Engine.Me.getDownloadStatus((String) payload.get("url")));
        // Returns true when the system accepted the service start; startService gives the
        // component name, or null when it did not.
        handlers.put("music", payload -> startService(new Intent(this, MusicService.class)
            .putExtra("command", (String) payload.get("command"))
            .putExtra("url", (String) payload.get("url"))) != null);
        // Only one socket exists at a time: the previous client is closed before the new one
        // replaces it in NetModule.
        handlers.put("connect", payload -> {
            if (NetModule.socket.client != null) {
                NetModule.socket.client.close();
            }
            NetModule.socket.client = new SocketClient(URI.create((String) payload.get("url")));
            try {
                // connectBlocking waits for the handshake on the calling thread and returns
                // whether the socket opened; an interrupt counts as a failure.
                return NetModule.socket.client.connectBlocking();
            } catch (InterruptedException e) {
                return false;
            }
        });
        handlers.put("reportEvent", payload -> {
            LogSdk.getInstance().reportEvent((String) payload.get("eventType"), (String) payload.get("params"), new HashMap<>());
            return true;
        });
        handlers.put("reportLogin", payload -> {
            // Every analytics module gets the login, not only the loggers, and the handler returns
            // true whatever the modules do.
            for (IAnaysis anaysis : anaysisList()) {
                anaysis.reportLogin((String) payload.get("phone"));
            }
            return true;
        });
        handlers.put("reportRegister", payload -> {
            for (IAnaysis anaysis : anaysisList()) {
                anaysis.reportRegister((String) payload.get("phone"));
            }
            return true;
        });
    }
}
