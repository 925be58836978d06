/*
 * Decides whether HomeFragmentV2 may open the QR scanner, which needs the CAMERA permission.
 * toScannerWithCheck either calls toScanner at once, asks the fragment to show a rationale
 * carrying a ToScannerPermissionRequest, or requests the permission. The fragment must forward its
 * permission results to onRequestPermissionsResult, which maps the outcome to toScanner,
 * permissionDenied or neverAskAgain.
 */
package com.tellazo.personal.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeFragmentV2PermissionsDispatcher {
    private static final int REQUEST_TOSCANNER = 6;
    private static final String[] PERMISSION_TOSCANNER = new String[]{"android.permission.CAMERA"};

    private HomeFragmentV2PermissionsDispatcher() {
    }

    static void toScannerWithCheck(HomeFragmentV2 target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_TOSCANNER)) {
            target.toScanner();//开启二维码扫描
        }else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_TOSCANNER)) {
            target.showRationale(new HomeFragmentV2PermissionsDispatcher.ToScannerPermissionRequest(target));
        }else {
            target.requestPermissions(PERMISSION_TOSCANNER, REQUEST_TOSCANNER);
        }

    }

    /**
     * Only REQUEST_TOSCANNER is handled. For apps targeting below SDK 23 the grant results are not
     * relied on and the permission is checked directly instead.
     */
    static void onRequestPermissionsResult(HomeFragmentV2 target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_TOSCANNER:
                if ((PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_TOSCANNER))) {
                    target.permissionDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.toScanner();//开启二维码扫描
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_TOSCANNER)) {
                    target.permissionDenied();
                } else {
                    target.neverAskAgain();
                }
            default:
                break;
        }
    }

    private static final class ToScannerPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep the fragment alive; proceed and cancel
         * do nothing once it has been collected.
         */
        private final WeakReference<HomeFragmentV2> weakTarget;

        private ToScannerPermissionRequest(HomeFragmentV2 target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            HomeFragmentV2 target = (HomeFragmentV2)this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(HomeFragmentV2PermissionsDispatcher.PERMISSION_TOSCANNER, REQUEST_TOSCANNER);
            }

        }

        public void cancel() {
            HomeFragmentV2 target = (HomeFragmentV2)this.weakTarget.get();
            if (target != null) {
                target.permissionDenied();
            }

        }
    }
}
