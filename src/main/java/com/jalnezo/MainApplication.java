/*
 * Fills options before any module is initialised, because initInApplication receives that object.
 * The cmbi module supplies the device id, and the oceanengine module is set as the bridge. The
 * list order is bugly, cmbi, then oceanengine, and every lifecycle and report call reaches the
 * modules in that order.
 */
package com.jalnezo;

import android.app.Application;

import com.zenlanor.base.IAnaysis;
import com.zenlanor.base.ILog;

import java.util.Arrays;
import java.util.List;

import unnamed.InitOptions;

/**
 * Builds the init options and keeps the analytics modules. Modules that are also loggers are
 * initialised by LogSdk from MainActivity, the others here.
 */
public class MainApplication extends Application {

    public final InitOptions options = new InitOptions();

    /**
     * A fixed-size list from Arrays.asList, set once in onCreate and read by every activity.
     */
    public List<IAnaysis> anaysisList;

    @Override
    public void onCreate() {
        super.onCreate();
        com.zenlanor.anaysis.cmbi.AnaysisImpl cmbi = new com.zenlanor.anaysis.cmbi.AnaysisImpl();
        com.zenlanor.anaysis.oceanengine.AnaysisImpl oceanengine = new com.zenlanor.anaysis.oceanengine.AnaysisImpl();
        options.deviceId = cmbi.getDeviceId(this);
        options.humeSdkBridge = oceanengine;
        anaysisList = Arrays.asList(new com.zenlanor.anaysis.bugly.AnaysisImpl(), cmbi, oceanengine);
        for (IAnaysis anaysis : anaysisList) {
            if (!(anaysis instanceof ILog)) {
                anaysis.initInApplication(this, options);
            }
        }
    }
}
