/*
 * Supplies two device identifiers for reports: an id generated once per install and kept in
 * private preferences, and the phone's IMEI. getIMEI never lets a permission problem reach its
 * caller; it gives an empty string wherever the IMEI cannot be read.
 */
package com.ixraro.mgp.sdk.channel173.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class PlatformUtils {

    /**
     * An id made on first use and kept in the app's preferences, so it stays the same for this
     * install.
     */
    public static synchronized String getLocalDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("cmbi_platform", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("local_device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // The method is synchronized so two first calls cannot each create and store a
            // different UUID. apply() writes to disk later, but the in-memory preferences already
            // hold the value, so the next call reads it back.
            preferences.edit().putString("local_device_id", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * The IMEI, or "" where the app may not read the phone state or the system refuses it.
     */
    public static String getIMEI(Context context) {
        // The permission is checked up front, and the catch still covers a system that refuses the
        // call after the grant.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
