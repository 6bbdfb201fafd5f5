// Stand-in for a permission helper as the code calls it: open the system settings page for a permission.
package g.b.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionSettings {

    /**
     * Opens the app's details page in the system settings, where the permission is granted; the
     * return comes back with request code 1025.
     */
    public static void open(Activity activity, String permission) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 1025);
    }
}
