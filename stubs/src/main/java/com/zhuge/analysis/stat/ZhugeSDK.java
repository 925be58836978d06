// Stand-in for the Zhuge analytics SDK's ZhugeSDK (com.zhuge.analysis.stat): records the calls in
// memory and uploads nothing.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    /** One recorded track or identify call. */
    public static final class Call {
        public final String kind;
        public final String name;
        public final JSONObject properties;

        Call(String kind, String name, JSONObject properties) {
            this.kind = kind;
            this.name = name;
            this.properties = properties;
        }
    }

    private final List<Call> calls = new ArrayList<>();
    private String apiUrl;
    private String backupUrl;

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public synchronized void setUploadURL(String url, String backupUrl) {
        // The URLs are only kept here, unlike the Zhuge SDK, which uploads its data to them.
        this.apiUrl = url;
        this.backupUrl = backupUrl;
    }

    public void track(Context context, String eventName) {
        track(context, eventName, null);
    }

    public synchronized void track(Context context, String eventName, JSONObject properties) {
        // This stub only records the event in memory, unlike the Zhuge SDK, which sends it to its
        // server.
        calls.add(new Call("track", eventName, copy(properties)));
    }

    public synchronized void identify(Context context, String userId, JSONObject properties) {
        calls.add(new Call("identify", userId, copy(properties)));
    }

    /** The calls recorded so far, oldest first. */
    public synchronized List<Call> getCalls() {
        return Collections.unmodifiableList(new ArrayList<>(calls));
    }

    // A copy, so that later changes by the caller don't alter what was recorded.
    private static JSONObject copy(JSONObject properties) {
        if (properties == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(properties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
