/*
 * Static wrappers over the platform's own permission check and permission request calls.
 */
package permission;

import android.app.Activity;
import android.content.Context;

public final class PermissionUtil {
    public static int checkPermission(Context context, String permission) {
        // Yields PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app.
        return context.checkSelfPermission(permission);
    }

    // the answer comes back to onRequestPermissionsResult as request 1
    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 1);
    }
}
