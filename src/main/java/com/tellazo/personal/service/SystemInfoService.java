/*
 * Two self-rescheduling Runnables share one Handler. onCreate posts each once, each run posts
 * itself again with the interval read anew from ResGetSystemParam, and onDestroy removes both.
 * Every report goes through post, which runs a BasicPostAsyncHttp with isShowProgress and
 * isShowErrorMessageDirectly returning false and ignores the parsed answer.
 */
package com.tellazo.personal.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.misc.ReqUpdateFlowBytes;
import com.tellazo.personal.entity.json.misc.ReqUpdateLocation;
import com.tellazo.personal.entity.json.misc.ResGetSystemParam;
import com.tellazo.personal.net.BasicPostAsyncHttp;
import com.tellazo.personal.util.LocationPoint;
import com.tellazo.personal.util.Utils;

/**
 * The v1 background service of a logged-in user: reports the app's network traffic since the
 * last report (updateFlowBytes) every flow interval, and the phone's last known place
 * (updateLocation) every GPS interval, both from the system parameters (seconds).
 */
public class SystemInfoService extends Service {

    /**
     * Created on the thread that creates the service, the main thread, so both reports run there.
     */
    private final Handler handler = new Handler();
    /**
     * -1 means there is no baseline yet; the first valid reading only sets it.
     */
    private long lastFlowCount = -1;

    private final Runnable flowReport = new Runnable() {
        @Override
        public void run() {
            long total = Utils.getTotalFlowCount(SystemInfoService.this, Utils.getPackageUid(SystemInfoService.this));
            // Negative readings are skipped, and the baseline keeps its old value.
            if (total >= 0) {
                // Only growth is sent: a reading of 1200 after 1000 sends 200. A smaller reading
                // sends nothing but becomes the new baseline.
                if (lastFlowCount >= 0 && total > lastFlowCount) {
                    post(new ReqUpdateFlowBytes(total - lastFlowCount), "updateFlowBytes");
                }
                lastFlowCount = total;
            }
            // The interval is in seconds, so 30 becomes 30000 ms. It is read again on every run,
            // so a changed parameter applies from the next cycle.
            handler.postDelayed(this, ResGetSystemParam.getInstance().getFlowInterval() * 1000L);
        }
    };

    private final Runnable locationReport = new Runnable() {
        @Override
        public void run() {
            LocationPoint point = Utils.getLocation(SystemInfoService.this);
            // With no known position the report is skipped, but the loop still reschedules.
            if (point != null) {
                post(new ReqUpdateLocation(point.getLatitude(), point.getLongitude()), "updateLocation");
            }
            handler.postDelayed(this, ResGetSystemParam.getInstance().getGPSInterval() * 1000L);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        SystemConfig.setServiceRunning(true);
        handler.post(flowReport);
        handler.post(locationReport);
    }

    @Override
    public void onDestroy() {
        // Removing the callbacks stops both loops; otherwise they would keep posting themselves
        // after the service is destroyed.
        handler.removeCallbacks(flowReport);
        handler.removeCallbacks(locationReport);
        SystemConfig.setServiceRunning(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service has to be started.
        return null;
    }

    private void post(final BasicRequest request, final String api) {
        new BasicPostAsyncHttp(this, new BasicPostAsyncHttp.IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                return request;
            }

            @Override
            public String getMyAPI() {
                return api;
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, BasicResponse.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
            }
        }) {
            @Override
            protected boolean isShowProgress() {
                return false;
            }

            @Override
            protected boolean isShowErrorMessageDirectly() {
                return false;
            }
        }.run();
    }
}
