/*
 * MyPageManager calls these when it first builds the empty or error view and when one of them is
 * tapped; only onReallyRetry must be implemented.
 */
package com.tellazo.personal.view.pagestatemanager;

import android.view.View;

/**
 * What a page under MyPageManager does on a tap of its error or empty view, and which layouts it
 * shows instead of the app's defaults (0 keeps the default).
 */
public abstract class MyPageListener {

    /** The error view was tapped: load the page again. */
    protected abstract void onReallyRetry();

    /**
     * Does nothing unless overridden; it receives the tapped empty view.
     */
    public void onEmtptyViewClicked(View emptyView) {
    }

    public int generateEmptyLayoutId() {
        return 0;
    }

    public int generateRetryLayoutId() {
        return 0;
    }
}
