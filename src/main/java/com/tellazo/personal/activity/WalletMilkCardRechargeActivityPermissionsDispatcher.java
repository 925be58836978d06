/*
 * Runs the camera permission flow for the recharge screen's scan action. toScannerWithCheck calls
 * toScanner if CAMERA is held, shows the rationale with a ToScannerPermissionRequest if one is
 * due, and otherwise asks the system. The activity passes the system's answer to
 * onRequestPermissionsResult here. That method calls toScanner, permissionDenied or neverAskAgain.
 */
package com.tellazo.personal.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WalletMilkCardRechargeActivityPermissionsDispatcher {
  /**
   * Ties the system request to its result. Results with any other request code fall through to the
   * default branch and are ignored.
   */
  private static final int REQUEST_TOSCANNER = 4;
  private static final String[] PERMISSION_TOSCANNER = new String[]{"android.permission.CAMERA"};

  private WalletMilkCardRechargeActivityPermissionsDispatcher() {
  }

  static void toScannerWithCheck(WalletMilkCardRechargeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCANNER)) {
      target.toScanner();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOSCANNER)) {
      target.showRationale(new ToScannerPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TOSCANNER, REQUEST_TOSCANNER);
    }
  }

  static void onRequestPermissionsResult(WalletMilkCardRechargeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOSCANNER:
      // For targets below SDK 23, grantResults is not consulted. The permission is checked
      // directly, and if it is missing the request counts as denied.
      if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCANNER))) {
          target.permissionDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
          target.toScanner();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOSCANNER)) {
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
     * Held weakly so that a pending rationale dialog does not keep a destroyed activity alive.
     * proceed and cancel do nothing once it has been collected.
     */
    private final WeakReference<WalletMilkCardRechargeActivity> weakTarget;

    private ToScannerPermissionRequest(WalletMilkCardRechargeActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      WalletMilkCardRechargeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TOSCANNER, REQUEST_TOSCANNER);
    }

    @Override
    public void cancel() {
      WalletMilkCardRechargeActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
