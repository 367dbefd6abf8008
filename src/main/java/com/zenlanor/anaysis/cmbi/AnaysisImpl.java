/*
 * Drives the MbiCenter analytics client. initInApplication starts it with the CMBI_APP_KEY
 * metadata, the version name and device identifiers, and also sends the channel report through
 * OpenCmbiSDK.startTT when the options carry a channel bridge. The resume, stop and destroy
 * callbacks forward to the MbiCenter singleton, and reportEvent forwards each event.
 */
package com.zenlanor.anaysis.cmbi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ixraro.mgp.sdk.channel173.utils.PlatformUtils;
import com.ixraro.mgp.sdk.cmbi.interfaces.MbiCenter;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.open.OpenCmbiSDK;
import com.zenlanor.base.IAnaysis;
import com.zenlanor.base.IDeviceIdApi;
import com.zenlanor.base.IHumeSdkBridge;
import com.zenlanor.base.ILog;

import java.util.HashMap;

import unnamed.AppVersionUtils;
import unnamed.InitOptions;
import unnamed.MetaDataReader;

public class AnaysisImpl implements IAnaysis, ILog, IDeviceIdApi {

    @Override
    public void initInApplication(Application application, InitOptions options) {
        String appKey = MetaDataReader.getMetaData(application,"CMBI_APP_KEY");
        String versionName = AppVersionUtils.getVersionName(application);
        // The fixed channel 2018302004 and the SDK version "2.4.2" are passed as strings; startTT
        // below receives the same values.
        MbiCenter.init(application, appKey, 2018302004 + "",
                versionName, "2.4.2", getDeviceId(application), PlatformUtils.getIMEI(application));
        MbiLog.setDebugLog(false);
        IHumeSdkBridge humeSdkBridge = options.humeSdkBridge;
        // Without a bridge the channel report is skipped, and MbiCenter still resumes and starts.
        if(humeSdkBridge != null){
            OpenCmbiSDK.startTT(application, appKey, 2018302004 + "",
                    versionName, "2.4.2",  humeSdkBridge.getChannel(application));
        }
        // During init, onResume is called before start, in addition to the calls that
        // onActivityResume makes later.
        MbiCenter.getInstance().onResume();
        MbiCenter.getInstance().start();
    }

    @Override
    public void initInActivity(Activity activity, InitOptions options) {

    }

    @Override
    public void reportLogin(String phone) {

    }

    @Override
    public void reportRegister(String phone) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {
        MbiCenter.getInstance().onDestroy();
    }

    @Override
    public void onActivityResume(Activity activity) {
        MbiCenter.getInstance().onResume();
    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {
        MbiCenter.getInstance().onStop();

    }

    @Override
    public void reportEvent(String eventType, String paramsStr, HashMap<String, String> map) {
        // The map argument is ignored; only eventType and paramsStr reach MbiCenter.
        MbiCenter.getInstance().gameEvent(eventType, paramsStr);
    }

    @Override
    public String getDeviceId(Context context) {
        // This is the same id that TouTiaoUtils sends as its deviceid field.
        return PlatformUtils.getLocalDeviceId(context);
    }
}
