// Stands in for the runtime-permission helper library that the app uses: it checks permissions,
// asks for them and hands the answer to the callback given with the request.
package runtime.permissions.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public final class PermissionHelper {
    private static final Map<Integer, PermissionCallback> pending = new HashMap<>();
    private static Context context;
    private static int nextRequestCode = 100;

    private PermissionHelper() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAllPermissions(String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    public static void request(Activity activity, String permission, PermissionCallback callback) {
        if (isGranted(permission)) {
            callback.onGranted();
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, register(callback));
    }

    public static void requestPermission(Fragment fragment, String permission, PermissionCallback callback) {
        if (isGranted(permission)) {
            callback.onGranted();
            return;
        }
        fragment.requestPermissions(new String[]{permission}, register(callback));
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (pending) {
            callback = pending.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    private static int register(PermissionCallback callback) {
        synchronized (pending) {
            int code = nextRequestCode++ & 0xff;
            pending.put(code, callback);
            return code;
        }
    }
}
