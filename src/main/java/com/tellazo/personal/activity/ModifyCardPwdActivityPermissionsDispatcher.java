/*
 * Guards the scanner behind the camera permission. If the permission is held, toScanner runs at
 * once. Otherwise the activity's rationale dialog is shown, or the system request is made with
 * code 2. The answer comes back through onRequestPermissionsResult and is routed to the matching
 * activity callback.
 */
package com.tellazo.personal.activity;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ModifyCardPwdActivityPermissionsDispatcher {
  /**
   * Echoed back in onRequestPermissionsResult; results with any other code are ignored.
   */
  private static final int REQUEST_TOSCANNER = 2;

  private static final String[] PERMISSION_TOSCANNER = new String[] {"android.permission.CAMERA"};

  private ModifyCardPwdActivityPermissionsDispatcher() {
  }

  static void toScannerWithCheck(@NonNull ModifyCardPwdActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCANNER)) {
      target.toScanner();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOSCANNER)) {
        target.showRationale(new ToScannerPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TOSCANNER, REQUEST_TOSCANNER);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull ModifyCardPwdActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOSCANNER:
      // When the app targets below M, the live permission state decides, not grantResults.
      if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCANNER)) {
        target.permissionDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.toScanner();
      } else {
        // A denial with no rationale to show is treated as never-ask-again and gets the settings
        // dialog.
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
     * Weak, so a pending rationale dialog does not keep the activity alive. Once the activity is
     * collected, proceed and cancel do nothing.
     */
    private final WeakReference<ModifyCardPwdActivity> weakTarget;

    private ToScannerPermissionRequest(ModifyCardPwdActivity target) {
      this.weakTarget = new WeakReference<ModifyCardPwdActivity>(target);
    }

    @Override
    public void proceed() {
      ModifyCardPwdActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TOSCANNER, REQUEST_TOSCANNER);
    }

    @Override
    public void cancel() {
      ModifyCardPwdActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
