/*
 * Sets up the AppLog reporting library. initInApplication runs JLibrary.InitEntry first and then
 * initializes AppLog with the OCEANENGINE_APP_ID metadata and a channel from HumeSDK. Login and
 * register send fixed "phone" events, and resume and pause forward to AppLog. Its getChannel also
 * fulfils IHumeSdkBridge, which is the type the cmbi backend reads from InitOptions to get a
 * channel.
 */
package com.zenlanor.anaysis.oceanengine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.zenlanor.base.IAnaysis;
import com.zenlanor.base.IHumeSdkBridge;
import com.zenlanor.base.ILog;

import java.util.HashMap;

import unnamed.InitOptions;
import unnamed.MetaDataReader;

public class AnaysisImpl implements IAnaysis, ILog, IHumeSdkBridge {

    /**
     * Any exception from JLibrary.InitEntry is only printed, so initAppLog still runs after it.
     */
    private void initJLibrary(Application application, InitOptions options) {
        try {
            JLibrary.InitEntry(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAppLog(Application application, InitOptions options) {
        String appId = MetaDataReader.getMetaData(application, "OCEANENGINE_APP_ID");
        // The channel is resolved through getChannel once, at init time, so an empty HumeSDK
        // channel is configured as "test".
        final InitConfig config = new InitConfig(appId, getChannel(application));

        // 在此传入配置项
        config.setUriConfig(0);
        config.setAutoStart(true); // 自动化埋点
        config.setEnablePlay(true); // 开启播放
        // 初始化 SDK
        AppLog.init(application, config);
    }


    @Override
    public String getChannel(Context context) {
        String channel = HumeSDK.getChannel(context);
        // A null, empty or whitespace-only channel falls back to "test". For example, "  " trims
        // to length 0 and becomes "test".
        if (channel == null || channel.trim().length() <= 0) {
            channel = "test";
        }
        return channel;
    }

    @Override
    public void initInApplication(Application application, InitOptions options) {
        initJLibrary(application, options);
        initAppLog(application,options);
    }

    @Override
    public void initInActivity(Activity activity, InitOptions options) {

    }

    @Override
    public void reportLogin(String phone) {
        // The phone argument is unused; the event is always sent with method "phone" and success
        // true.
        GameReportHelper.onEventLogin("phone",true);
    }

    @Override
    public void reportRegister(String phone) {
        // As with login, the method is always "phone" with success true, whatever the argument
        // holds.
        GameReportHelper.onEventRegister("phone",true);
    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {
        // Resume and pause are forwarded to AppLog with the activity, while destroy and stop do
        // nothing here.
        AppLog.onResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AppLog.onPause(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void reportEvent(String eventType, String paramsStr, HashMap<String, String> map) {

    }
}
