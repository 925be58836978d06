/*
 * Routes MilkCardPayActivity's scanner action through a runtime check for the CAMERA permission.
 * toScannerWithCheck runs toScanner at once when the permission is held; otherwise it shows the
 * activity's rationale or asks the system directly. The activity must pass its permission result
 * to onRequestPermissionsResult, which maps the outcome to toScanner, permissionDenied or
 * neverAskAgain.
 */
package com.tellazo.personal.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MilkCardPayActivityPermissionsDispatcher {
    /**
     * The only request code handled in onRequestPermissionsResult; results with any other code are
     * ignored.
     */
    private static final int REQUEST_TOSCANNER = 1;

    private static final String[] PERMISSION_TOSCANNER = new String[] {"android.permission.CAMERA"};

    private MilkCardPayActivityPermissionsDispatcher() { }

    static void toScannerWithCheck(MilkCardPayActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCANNER)) {
            target.toScanner();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOSCANNER)) {
                // The rationale gets a request object so the activity can later proceed with the
                // system request or cancel it as a denial.
                target.showRationale(new ToScannerPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_TOSCANNER, REQUEST_TOSCANNER);
            }
        }
    }

    static void onRequestPermissionsResult(MilkCardPayActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TOSCANNER:
                // Below target SDK 23 the grant array is not relied on; the permission is
                // rechecked directly, and a missing one counts as denied.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCANNER)) {
                  target.permissionDenied();
                  return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.toScanner();
                } else {
                    // After a refusal, the absence of a rationale request means the user chose not
                    // to be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOSCANNER)) {
                        target.neverAskAgain();
                    } else {
                        target.permissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class ToScannerPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a finished activity alive; both
         * callbacks do nothing once the activity has been collected.
         */
        private final WeakReference<MilkCardPayActivity> weakTarget;

        private ToScannerPermissionRequest(MilkCardPayActivity target) {
            this.weakTarget = new WeakReference<MilkCardPayActivity>(target);
        }

        @Override
        public void proceed() {
            MilkCardPayActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_TOSCANNER, REQUEST_TOSCANNER);
        }

        @Override
        public void cancel() {
            MilkCardPayActivity target = weakTarget.get();
            if (target == null) return;
            target.permissionDenied();
        }
    }
}
