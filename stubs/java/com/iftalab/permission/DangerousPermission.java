// Replacement for the permission library (not served by any registry): checks and requests runtime permissions with
// Android's own calls, answering the listener through the activity's result registry.
package com.iftalab.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DangerousPermission {
    private static final AtomicInteger requestCount = new AtomicInteger();
    private final Context context;
    private final String[] permissions;

    private DangerousPermission(Context context, String... permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public boolean hasPermission() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(Activity activity, AppPermissionListener listener) {
        if (hasPermission()) {
            listener.onPermissionGranted();
            return;
        }
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "dangerousPermission" + requestCount.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        listener.onPermissionGranted();
                    } else {
                        listener.onPermissionRejected();
                    }
                });
        ((ActivityResultLauncher<String[]>) launcher[0]).launch(permissions);
    }

    public static class StoragePermission {
        public static DangerousPermission getAccess(Context context) {
            return new DangerousPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public static class CameraPermission {
        public static DangerousPermission getAccess(Context context) {
            return new DangerousPermission(context, Manifest.permission.CAMERA);
        }
    }

    public static class LocationPermission {
        public static DangerousPermission getAccess(Context context) {
            return new DangerousPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }
}
