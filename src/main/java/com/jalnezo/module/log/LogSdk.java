/*
 * Forwards logging setup and event reports to a list of ILog implementations while itself acting
 * as one ILog. Implementations are added through initInstance, which skips duplicates. init then
 * sets each one up, first at application level and then at activity level, and reportEvent sends
 * every event to all of them in list order.
 */
package com.jalnezo.module.log;

import android.app.Activity;
import android.app.Application;

import com.zenlanor.base.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.InitOptions;
import unnamed.LogConfig;

public class LogSdk implements ILog {

    /**
     * The holder class delays creating the instance until the holder is first used.
     */
    public static class InstanceHolder {

        public static LogSdk instance = new LogSdk();

    }

    public static LogSdk getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Must be filled by initInstance before init, since only implementations already in the list
     * receive the setup calls.
     */
    public List<ILog> logList = new ArrayList<>();

    private LogSdk() {

    }

    public void init(Activity activity, InitOptions initOptions) {
        initInApplication(activity.getApplication(), initOptions);
        initInActivity(activity, initOptions);
    }


    @Override
    public void initInApplication(Application application, InitOptions initOptions) {
        if (this.logList != null && !this.logList.isEmpty()) {
            for (ILog iLog : this.logList) {
                iLog.initInApplication(application, initOptions);
            }
        }

    }

    @Override
    public void initInActivity(Activity activity, InitOptions initOptions) {
        if (this.logList != null && !this.logList.isEmpty()) {
            for (ILog iLog : this.logList) {
                iLog.initInActivity(activity, initOptions);
            }
        }
    }

    @Override
    public void reportEvent(String eventType, String paramsStr, HashMap<String, String> extParamsMap) {
        if (this.logList != null && !this.logList.isEmpty()) {
            for (ILog iLog : this.logList) {
                iLog.reportEvent(eventType, paramsStr, extParamsMap);
            }
        }
    }

    public void initInstance(LogConfig logConfig) {
        if (logConfig.logs != null && !logConfig.logs.isEmpty()) {
            for (ILog log : logConfig.logs) {
                // contains compares with equals, so passing the same config twice adds nothing
                // new.
                if (!this.logList.contains(log)) {
                    this.logList.add(log);
                }
            }
        }
    }

    /**
     * After clearing, every forwarding call does nothing until initInstance adds implementations
     * again.
     */
    public void recycle() {
        if (this.logList != null) {
            this.logList.clear();
        }
    }
}
