package com.dratavan.cutesound.common.permission;

/**
 * Holder of the callback that BaseActivity.checkPermission runs once the permissions are held.
 */
public final class PermissionActivity {

    private PermissionActivity() {
    }

    /** Runs once every asked permission is granted. */
    public interface PermissionAction {
        void superPermission();
    }
}
