/*
 * Supplies a channel name for a context; the cmbi backend reads it.
 */
package com.zenlanor.base;

import android.content.Context;

public interface IHumeSdkBridge extends INoObscure{
    String getChannel(Context context);
}
