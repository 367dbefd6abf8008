/*
 * A static wrapper that starts the system permission request from an activity;
 * Activity.requestPermissions needs API 23 or later.
 */
package unnamed;

import android.app.Activity;

public class PermissionRequester {

    // The result comes back through the activity's onRequestPermissionsResult.
    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
