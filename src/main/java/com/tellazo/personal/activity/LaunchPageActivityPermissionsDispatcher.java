/*
 * Checks and requests the two location permissions for LaunchPageActivity. getLocationWithCheck
 * calls getLocation at once when the permissions are held. Otherwise it either passes a request
 * object to showRationaleForContact or asks the system directly. The activity must forward its
 * permission results to onRequestPermissionsResult, which calls getLocation or onLocationDenied.
 * Every request here uses code 0.
 */
package com.tellazo.personal.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LaunchPageActivityPermissionsDispatcher {
  private static final int REQUEST_GETLOCATION = 0;

  private static final String[] PERMISSION_GETLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private LaunchPageActivityPermissionsDispatcher() {
  }

  static void getLocationWithCheck(LaunchPageActivity target) {
    if(PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
      target.getLocation();
    } else {
      if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
        // Gives the activity a request object. Its proceed method asks the system for the
        // permissions again, and its cancel method reports denial.
        target.showRationaleForContact(new LaunchPageActivityPermissionsDispatcher.GetLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, 0);
      }
    }
  }

  static void onRequestPermissionsResult(LaunchPageActivity target, int requestCode, int[] grantResults) {
    switch(requestCode) {
    case 0:
      // On a target SDK below 23, the result array is not trusted; the permissions are checked
      // again directly.
      if(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
        target.onLocationDenied();
      } else if(PermissionUtils.verifyPermissions(grantResults)) {
        target.getLocation();
      } else {
        target.onLocationDenied();
      }
    default:
    }
  }

  private static final class GetLocationPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so that a pending rationale dialog does not keep the activity alive. proceed and
     * cancel do nothing once the activity is gone.
     */
    private final WeakReference<LaunchPageActivity> weakTarget;

    private GetLocationPermissionRequest(LaunchPageActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    public void proceed() {
      LaunchPageActivity target = (LaunchPageActivity)this.weakTarget.get();
      if(target != null) {
        ActivityCompat.requestPermissions(target, LaunchPageActivityPermissionsDispatcher.PERMISSION_GETLOCATION, 0);
      }

    }

    public void cancel() {
      LaunchPageActivity target = (LaunchPageActivity)this.weakTarget.get();
      if(target != null) {
        target.onLocationDenied();
      }

    }
  }
}
