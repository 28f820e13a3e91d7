// Stands in for the callback of the runtime-permission helper library that the app uses.
package runtime.permissions.helper;

public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
