// Stand-in for AMap's place search (served, but it searches on AMap's servers, which can't be reached
// here): it answers from the places a test or run has set in `places`, as the location stand-in answers
// with its fix. The answer, on the main thread, holds the places within the search bound around its
// centre, each with its distance, nearest first, the first page of the query's size; none set (or none
// near) gives an empty answer.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    /** The places AMap would know of. */
    public static final List<PoiItem> places = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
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

    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem place : places) {
            int distance = bound == null ? -1 : metres(bound.center, place.getLatLonPoint());
            if (bound == null || distance <= bound.radius) {
                PoiItem item = new PoiItem(place.getPoiId(), place.getLatLonPoint(), place.getTitle(), place.getSnippet());
                item.setProvinceName(place.getProvinceName());
                item.setCityName(place.getCityName());
                item.setAdName(place.getAdName());
                item.setDistance(distance);
                found.add(item);
            }
        }
        found.sort((a, b) -> Integer.compare(a.getDistance(), b.getDistance()));
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(0, Math.min(query.pageSize, found.size())));
        handler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(query, page), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static int metres(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    public static class Query {

        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radius;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
