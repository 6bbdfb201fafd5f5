package fenbenex.application.hidden.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an action once its permissions are granted, or sends the user to grant them. The system
 * dialog's request code is 1025; the all-files access page's result comes back here.
 */
public final class PermissionUtils {

    private static final int REQUEST_CODE = 1025;

    public interface PermissionCallback {
        void onGranted();
    }

    private PermissionUtils() {
    }

    /**
     * The callback runs at once when every permission is granted. Otherwise nothing runs now: the
     * all-files access page opens for MANAGE_EXTERNAL_STORAGE (the callback runs when the user comes
     * back from it with access granted), the system dialog for the others.
     */
    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        boolean manageMissing = false;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    manageMissing |= !Environment.isExternalStorageManager();
                    continue;
                }
                // Before Android 11 storage access is the write permission.
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (manageMissing) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("PermissionUtils#" + REQUEST_CODE,
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        launcher[0].unregister();
                        if (Environment.isExternalStorageManager()) {
                            callback.onGranted();
                        }
                    });
            launcher[0].launch(intent);
        } else if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        } else {
            callback.onGranted();
        }
    }
}
