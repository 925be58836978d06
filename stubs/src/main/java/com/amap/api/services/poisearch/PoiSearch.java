// Stand-in for AMap search's PoiSearch (com.amap.api.services.poisearch): a keyword search (in the
// query's city) or, with no keyword, a search around the bound's centre, both answered by the shop
// server's geo endpoints (see core.GeoServer); places outside the bound are left out. The listener
// gets one page on the main thread, with code 1000, or an empty page with another code on failure.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.GeoServer;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * category is ignored here, unlike AMap, where it narrows the search to those types.
         */
        public Query(String query, String category, String city) {
            this.query = query;
            this.city = city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }

        /** The search always stays in the query's city. */
        public void setCityLimit(boolean limit) {
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Places come from the shop server's name or around search, are filtered by the bound's radius
     * and are paged here from one full list; AMap's own service runs the search and the paging
     * itself.
     */
    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        final OnPoiSearchListener l = listener;
        GeoServer.background(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PoiItem> page = new ArrayList<>();
                int code = GeoServer.CODE_OK;
                try {
                    List<GeoServer.Place> places;
                    if (q.query != null && !q.query.trim().isEmpty()) {
                        places = GeoServer.searchByName(q.query.trim(), q.city);
                    } else if (b != null) {
                        places = GeoServer.searchAround(b.center);
                    } else {
                        places = new ArrayList<>();
                    }
                    List<PoiItem> found = new ArrayList<>();
                    for (GeoServer.Place p : places) {
                        if (b == null || GeoServer.distance(b.center, p.item.getLatLonPoint()) <= b.radius) {
                            found.add(p.item);
                        }
                    }
                    int size = q.pageSize > 0 ? q.pageSize : 20;
                    int from = Math.max(0, q.pageNum - 1) * size;
                    for (int i = from; i < found.size() && i < from + size; i++) {
                        page.add(found.get(i));
                    }
                } catch (Exception e) {
                    code = GeoServer.CODE_FAILED;
                }
                final int rCode = code;
                GeoServer.answer(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onPoiSearched(new PoiResult(page), rCode);
                        }
                    }
                });
            }
        });
    }
}
