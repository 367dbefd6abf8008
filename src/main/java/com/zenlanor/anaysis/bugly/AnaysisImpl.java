/*
 * Sets up crash reporting through CrashReport when the application starts, then tags later reports
 * with the phone value given at login or registration. Only initInApplication, reportLogin and
 * reportRegister do anything; every activity lifecycle callback is empty.
 */
package com.zenlanor.anaysis.bugly;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.zenlanor.base.IAnaysis;
import com.tencent.bugly.crashreport.CrashReport;

import unnamed.AppVersionUtils;
import unnamed.InitOptions;
import unnamed.MetaDataReader;

public class AnaysisImpl implements IAnaysis {

    @Override
    public void initInApplication(Application application, InitOptions options) {
        // 获取 BUGLY_APPID
        String appId = MetaDataReader.getMetaData(application, "BUGLY_APPID");

        // 初始化 Bugly
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(application);
        // The delay is 20000 milliseconds, i.e. 20 seconds, before reports are uploaded after
        // start.
        userStrategy.setAppReportDelay(20000);
        // Initialization comes before the setters below, which attach the device id from the
        // options, the model, channel, version name and package name.
        CrashReport.initCrashReport(application, appId, false, userStrategy);
        CrashReport.setIsDevelopmentDevice(application, false);
        CrashReport.setDeviceId(application, options.deviceId);
        CrashReport.setDeviceModel(application, Build.MODEL);
        // The channel is the fixed number 2018302004 turned into a string, the same value the cmbi
        // backend passes.
        CrashReport.setAppChannel(application, 2018302004 + "");
        CrashReport.setAppVersion(application, AppVersionUtils.getVersionName(application));
        CrashReport.setAppPackage(application, application.getPackageName());

    }

    @Override
    public void initInActivity(Activity activity, InitOptions options) {

    }

    @Override
    public void reportLogin(String phone) {
        // Login and register both overwrite the user id with the phone argument, so the latest
        // call wins.
        CrashReport.setUserId(phone);
    }

    @Override
    public void reportRegister(String phone) {
        CrashReport.setUserId(phone);
    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }
}
