/*
 * Supplies a device identifier string for a given context.
 */
package com.zenlanor.base;

import android.content.Context;

public interface IDeviceIdApi extends INoObscure {
    String getDeviceId(Context context);
}
