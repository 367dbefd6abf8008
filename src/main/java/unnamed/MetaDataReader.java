/*
 * Looks up one manifest meta-data value for this app and returns it as text.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataReader {

    // Null when the key is absent. A numeric value is read back as a number, so it is turned into text.
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application declares none, which gives null just as an
            // absent key does.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
