/*
 * A callback pair for one HTTP request, called on the request's worker thread.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

public interface OnHttpRequestListener {

    void onError(String error);

    void onSuccess(String msg, String data);
}
