/*
 * Event-reporting contract: the same two setup methods as IAnaysis, plus reportEvent with a type,
 * a params string and an extra map.
 */
package com.zenlanor.base;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;

import unnamed.InitOptions;

public interface ILog extends INoObscure {

    void initInApplication(Application application, InitOptions options);

    void initInActivity(Activity activity, InitOptions options);

    void reportEvent(String eventType, String paramsStr, HashMap<String, String> extParamsMap);
}
