// Stand-in for Google Analytics v3's GAServiceManager (com.google.analytics.tracking.android):
// keeps the dispatch period; there is no queue to dispatch, hits stay in memory.
package com.google.analytics.tracking.android;

public class GAServiceManager {
    private static final GAServiceManager INSTANCE = new GAServiceManager();

    private int dispatchPeriodSeconds = 1800;

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    public void setLocalDispatchPeriod(int seconds) {
        dispatchPeriodSeconds = seconds;
    }
}
