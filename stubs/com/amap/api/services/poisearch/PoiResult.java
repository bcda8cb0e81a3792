// Stands in for the AMap search SDK's PoiResult: the query answered and its places.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
