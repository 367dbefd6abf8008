/*
 * A thin static wrapper over Context.checkSelfPermission that answers for this app's own process
 * and user.
 */
package unnamed;

import android.content.Context;

public class PermissionChecker {

    // PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app.
    public static int check(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
