// Stands in for the AMap search SDK's POI search. There is no AMap search service on this machine: an
// asynchronous search answers on the main thread, with no result and the code for an unreachable service.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {
    /** What the stand-in answers (AMapException's code for an unreachable service). */
    private static final int CODE_NO_SERVICE = 1804;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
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

    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onPoiSearched(null, CODE_NO_SERVICE);
            }
        });
    }
}
