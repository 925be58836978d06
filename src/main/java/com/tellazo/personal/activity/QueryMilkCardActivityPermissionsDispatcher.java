/*
 * Carries the camera permission flow for the scanner: toScannerWithCheck either calls the scanner
 * at once, shows a rationale first, or asks the system for the permission.
 * onRequestPermissionsResult, which the activity must forward to, maps the answer to toScanner,
 * permissionDenied or neverAskAgain. Both methods match on the same request code, and the
 * rationale path defers its request to a callback object.
 */
package com.tellazo.personal.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class QueryMilkCardActivityPermissionsDispatcher {
    /**
     * Ties a request to its result branch; results with any other code are ignored.
     */
    private static final int REQUEST_TOSCANNER = 3;

    private static final String[] PERMISSION_TOSCANNER = new String[]{"android.permission.CAMERA"};

    private QueryMilkCardActivityPermissionsDispatcher() {
    }

    static void toScannerWithCheck(QueryMilkCardActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCANNER)) {
            target.toScanner();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOSCANNER)) {
            target.showRationale(new QueryMilkCardActivityPermissionsDispatcher.ToScannerPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TOSCANNER, REQUEST_TOSCANNER);
        }
    }

    static void onRequestPermissionsResult(QueryMilkCardActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TOSCANNER:
                // On targets below API 23 the grant results are not relied on; the held permission
                // is checked directly instead.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && ! PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCANNER)) {
                    target.permissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.toScanner();
                } else if (! PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOSCANNER)) {
                    target.neverAskAgain();
                } else {
                    target.permissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class ToScannerPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so the pending request does not keep the activity alive; if the
         * activity is gone, proceed and cancel do nothing.
         */
        private final WeakReference<QueryMilkCardActivity> weakTarget;

        private ToScannerPermissionRequest(QueryMilkCardActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            QueryMilkCardActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_TOSCANNER, REQUEST_TOSCANNER);
        }

        @Override
        public void cancel() {
            QueryMilkCardActivity target = weakTarget.get();
            if (target == null) return;
            target.permissionDenied();
        }
    }
}
