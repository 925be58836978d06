// Part of the AMap search stand-in (com.amap.api.services): the searches ask the shop server's
// geo endpoints instead of AMap. POST {server}/micapi/geoStore/geoSearchByName {key, keywords, city}
// and POST {server}/micapi/geoStore/geoMapByName/all {key, coordinates "lng,lat"}; the answer is the
// app's envelope {msgCode "000", result [ {name, address, location "lng,lat", cityname, citycode,
// adname, adcode, towncode} ]} (all but name and address optional). The server is the app's
// setting GlobalHttpConfig.SERVER_ROOT (system property tellazo.server when that class is absent).
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class GeoServer {
    /** Result code of a search that was answered (possibly with no places). */
    public static final int CODE_OK = 1000;
    /** Result code when the server could not be asked or refused the request. */
    public static final int CODE_FAILED = 1900;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GeoServer() {
    }

    /** A place from the server's answer, with the street code a reverse geocode needs. */
    public static final class Place {
        public final PoiItem item;
        public final String towncode;

        Place(PoiItem item, String towncode) {
            this.item = item;
            this.towncode = towncode;
        }
    }

    /** Runs work on a background thread, like the SDK's *Asyn calls. */
    public static void background(Runnable work) {
        new Thread(work, "amap-search-stand-in").start();
    }

    /** Runs the answer on the main thread, where the SDK calls its listeners. */
    public static void answer(Runnable answer) {
        MAIN.post(answer);
    }

    public static List<Place> searchByName(String keywords, String city) throws Exception {
        JSONObject body = new JSONObject();
        body.put("key", staticField("com.tellazo.personal.utils.GlobalConstants", "MAP_KEY_SERVER"));
        body.put("keywords", keywords);
        body.put("city", city == null ? "" : city);
        return places(post("/micapi/geoStore/geoSearchByName", body), null);
    }

    public static List<Place> searchAround(LatLonPoint center) throws Exception {
        JSONObject body = new JSONObject();
        body.put("key", staticField("com.tellazo.personal.utils.GlobalConstants", "MAP_KEY_SERVER"));
        body.put("coordinates", center.getLongitude() + "," + center.getLatitude());
        return places(post("/micapi/geoStore/geoMapByName/all", body), center);
    }

    /** Distance in metres between two points (haversine). */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static List<Place> places(JSONArray result, LatLonPoint center) {
        List<Place> places = new ArrayList<>();
        for (int i = 0; result != null && i < result.length(); i++) {
            JSONObject o = result.optJSONObject(i);
            if (o == null) {
                continue;
            }
            LatLonPoint point = point(o.optString("location"));
            if (point == null) {
                // An around search answers for the centre; a name search without a point is no place.
                if (center == null) {
                    continue;
                }
                point = center;
            }
            PoiItem item = new PoiItem(o.optString("id", String.valueOf(i)), point, o.optString("name"),
                    o.optString("address"));
            item.cityName = o.optString("cityname");
            item.cityCode = o.optString("citycode");
            item.adName = o.optString("adname");
            item.adCode = o.optString("adcode");
            item.direction = center == null || point == center ? "" : direction(center, point);
            places.add(new Place(item, o.optString("towncode")));
        }
        return places;
    }

    private static LatLonPoint point(String lngLat) {
        String[] p = lngLat == null ? new String[0] : lngLat.split(",");
        if (p.length != 2) {
            return null;
        }
        try {
            return new LatLonPoint(Double.parseDouble(p[1].trim()), Double.parseDouble(p[0].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String direction(LatLonPoint from, LatLonPoint to) {
        double dy = to.getLatitude() - from.getLatitude();
        double dx = (to.getLongitude() - from.getLongitude()) * Math.cos(Math.toRadians(from.getLatitude()));
        double bearing = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
        String[] names = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        return names[(int) Math.round(bearing / 45) % 8];
    }

    private static JSONArray post(String path, JSONObject body) throws Exception {
        String root = staticField("com.tellazo.personal.api.GlobalHttpConfig", "SERVER_ROOT");
        if (root.isEmpty()) {
            root = System.getProperty("tellazo.server", "");
        }
        if (root.isEmpty()) {
            throw new IllegalStateException("no server set");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(root + path).openConnection();
        try {
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            for (String h : new String[]{"PID", "UID", "TID", "PIN"}) {
                c.setRequestProperty(h.toLowerCase(), staticField("com.tellazo.personal.api.GlobalHttpConfig", h));
            }
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException("HTTP " + c.getResponseCode());
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(bytes.toString("UTF-8"));
            if (!"000".equals(answer.optString("msgCode"))) {
                throw new IllegalStateException(answer.optString("msgCode") + " " + answer.optString("msgText"));
            }
            return answer.optJSONArray("result");
        } finally {
            c.disconnect();
        }
    }

    // The app's own setting, read by name so that this stand-in builds without the app.
    private static String staticField(String className, String field) {
        try {
            Object value = Class.forName(className).getField(field).get(null);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
