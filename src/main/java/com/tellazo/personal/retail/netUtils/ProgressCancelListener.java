/*
 * Callback for when a shown progress indicator is cancelled.
 */
package com.tellazo.personal.retail.netUtils;

/**
 * 进度提示被取消时回调
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
