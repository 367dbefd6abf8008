/*
 * Contract shared by the analytics backends: application and activity setup, login and register
 * reports that take a phone string, and four activity lifecycle hooks.
 */
package com.zenlanor.base;

import android.app.Activity;
import android.app.Application;

import unnamed.InitOptions;

public interface IAnaysis extends INoObscure {
    void initInApplication(Application application, InitOptions options);
    void initInActivity(Activity activity, InitOptions options);

    void reportLogin(String phone);

    void reportRegister(String phone);

    void onActivityDestroy(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
    void onActivityStop(Activity activity);
}
