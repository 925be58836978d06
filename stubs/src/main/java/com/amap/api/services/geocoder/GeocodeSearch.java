// Stand-in for AMap search's GeocodeSearch (com.amap.api.services.geocoder): address to point by
// the shop server's name search, point to address codes by its around search (see
// core.GeoServer). The listener is called on the main thread, with code 1000 when the server
// answered (an empty list, or a null address, when it found nothing), another code on failure.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.GeoServer;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The address is matched by the shop server's name search in the query's city, not by AMap's
     * geocoder, and each place found gives only its point.
     */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        GeoServer.background(new Runnable() {
            @Override
            public void run() {
                final List<GeocodeAddress> found = new ArrayList<>();
                int code = GeoServer.CODE_OK;
                try {
                    for (GeoServer.Place p : GeoServer.searchByName(query.locationName, query.city)) {
                        found.add(new GeocodeAddress(p.item.getLatLonPoint()));
                    }
                } catch (Exception e) {
                    code = GeoServer.CODE_FAILED;
                }
                final int rCode = code;
                GeoServer.answer(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onGeocodeSearched(new GeocodeResult(found), rCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * The point is described by the nearest place within query.radius metres that the around
     * search returns, and only its adCode and towncode are kept; AMap's reverse geocoder fills in
     * the whole address from its own map data.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        GeoServer.background(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address = null;
                int code = GeoServer.CODE_OK;
                try {
                    GeoServer.Place nearest = null;
                    double best = Double.MAX_VALUE;
                    for (GeoServer.Place p : GeoServer.searchAround(query.point)) {
                        double d = GeoServer.distance(query.point, p.item.getLatLonPoint());
                        if (d <= query.radius && d < best) {
                            best = d;
                            nearest = p;
                        }
                    }
                    if (nearest != null) {
                        address = new RegeocodeAddress(nearest.item.getAdCode(), nearest.towncode);
                    }
                } catch (Exception e) {
                    code = GeoServer.CODE_FAILED;
                }
                final RegeocodeAddress answer = address;
                final int rCode = code;
                GeoServer.answer(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onRegeocodeSearched(new RegeocodeResult(answer), rCode);
                        }
                    }
                });
            }
        });
    }
}
