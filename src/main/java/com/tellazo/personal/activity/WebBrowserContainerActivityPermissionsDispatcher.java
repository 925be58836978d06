/*
 * Routes the album action of WebBrowserContainerActivity through a runtime check of storage and
 * camera permissions. toAlbumWithCheck runs toAlbum directly, hands a ToAlbumPermissionRequest to
 * showRationale, or asks the system with request code 5. The activity must forward its permission
 * results to onRequestPermissionsResult, which then calls toAlbum, permissionDenied or
 * neverAskAgain.
 */
package com.tellazo.personal.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WebBrowserContainerActivityPermissionsDispatcher {
  /**
   * Request code shared by the direct request and the rationale's proceed;
   * onRequestPermissionsResult ignores any other code.
   */
  private static final int REQUEST_TOALBUM = 5;

  /**
   * The three permissions are checked and verified as one set, so a single missing one blocks
   * toAlbum.
   */
  private static final String[] PERMISSION_TOALBUM = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private WebBrowserContainerActivityPermissionsDispatcher() {
  }

  static void toAlbumWithCheck(WebBrowserContainerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOALBUM)) {
      target.toAlbum();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOALBUM)) {
      target.showRationale(new ToAlbumPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TOALBUM, REQUEST_TOALBUM);
    }
  }

  static void onRequestPermissionsResult(WebBrowserContainerActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOALBUM:
        // For apps targeting below API 23 the permissions actually held are checked instead of
        // grantResults, and a missing one counts as denied.
        if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TOALBUM))) {
          target.permissionDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.toAlbum();
        } else {
          // A denial with no rationale to show is reported as neverAskAgain; one where a rationale
          // is still due goes to permissionDenied.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOALBUM)) {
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

  private static final class ToAlbumPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep a finished activity alive; proceed and
     * cancel return silently once it is collected.
     */
    private final WeakReference<WebBrowserContainerActivity> weakTarget;

    private ToAlbumPermissionRequest(WebBrowserContainerActivity target) {
      this.weakTarget = new WeakReference<WebBrowserContainerActivity>(target);
    }

    @Override
    public void proceed() {
      WebBrowserContainerActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TOALBUM, REQUEST_TOALBUM);
    }

    @Override
    public void cancel() {
      WebBrowserContainerActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
