/*
 * Tests real access to hardware by trying to open it, for systems where the granted permission
 * alone is not enough.
 */
package com.tellazo.personal.utils;

import android.hardware.Camera;

/**
 * Checks that go beyond the runtime permission: some systems grant it and still refuse the device.
 */
public class PermissionTool {

    /**
     * True when the camera opens: the way to learn whether the permission is really usable.
     */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            // Camera.open() returns null on a device with no back-facing camera, which counts as
            // unusable here.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        } finally {
            if (camera != null) {
                // The camera is released in finally so a real camera screen opened next can still
                // get it.
                camera.release();
            }
        }
    }
}
