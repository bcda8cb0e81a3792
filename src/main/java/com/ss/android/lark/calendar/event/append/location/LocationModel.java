/*
 * Keeps a search centre and runs location and place searches for the picker. The centre starts at
 * fixed Beijing coordinates. It is replaced by camera moves through setCurrentPoint and by device
 * location callbacks, and each search reads it when the search is built. Every search picks its
 * backend by build channel. Google Play builds call Google Places on a pool thread and post
 * results to the UI thread. Other builds run AMap POI searches asynchronously and route results
 * through one of two wrapper listeners that remember the latest query and its listener.
 */
package com.ss.android.lark.calendar.event.append.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBufferResponse;
import com.google.android.gms.location.places.PlaceDetectionClient;
import com.google.android.gms.location.places.PlaceLikelihood;
import com.google.android.gms.location.places.PlaceLikelihoodBufferResponse;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.ss.android.lark.location.ILocationModule;
import com.ss.android.lark.location.LarkLocation;
import com.ss.android.lark.location.LocationCallBack;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.PackageChannelManager;
import com.ss.android.thread.CoreThreadPool;
import com.ss.lark.signinsdk.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationModel implements ILocationContract.IModel {
    private static final LatLonPoint BEIJING_POINT = new LatLonPoint(39.908823, 116.397470);
    private static final LatLonPoint DEFAULT_POINT = BEIJING_POINT;

    /**
     * Shared by requestLocation's callback, setCurrentPoint, searchNearby, searchText and
     * createSearchBounds.
     */
    private LatLonPoint currentPoint = DEFAULT_POINT; //当前经纬度

    private ILocationModule locationModule;

    /**
     * There is one wrapper per search kind, so nearby and text searches do not displace each
     * other. Each bind replaces the earlier query, so a late result for an older query fails the
     * query check in onPoiSearched and is dropped.
     */
    private PoiSearchQueryWrapper textSearchWrapper = new PoiSearchQueryWrapper();
    private PoiSearchQueryWrapper nearbySearchWrapper = new PoiSearchQueryWrapper();

    private AMapLocationClient locationClient;

    @Override
    public void initModule() {
        locationModule = LarkModuleManager.getModule(ILocationModule.class);

    }

    @Override
    public void onDestroy() {
        // The null check makes repeated calls harmless.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Replaces the current centre with a new point.
     */
    @Override
    public void setCurrentPoint(double latitude, double longitude) {
        currentPoint = new LatLonPoint(latitude, longitude);
    }

    @Override
    public void requestLocation(final Context context, final LocationView.OnLocationChangedListener listener) {
        final boolean isGooglePlay = PackageChannelManager.isGooglePlayBuild(context);
        // Fetches the module here too, in case initModule was not called first.
        if(locationModule == null) {
            locationModule = LarkModuleManager.getModule(ILocationModule.class);
        }
        LocationCallBack callBack = new LocationCallBack() {
            @Override
            public void onLocation(LarkLocation aMapLocation) {
                if (aMapLocation != null) {
                    // On non-Play builds, a non-zero error code resets the centre to Beijing. Play
                    // builds take the reported coordinates whatever the error code. A null
                    // location keeps the previous centre.
                    if (!isGooglePlay && aMapLocation.getErrorCode() != 0) {
                        currentPoint = BEIJING_POINT;
                    } else {
                        currentPoint = new LatLonPoint(aMapLocation.getLatitude(),
                                aMapLocation.getLongitude());
                    }
                }
                // The listener is called on every callback, null location included, with whatever
                // the centre now is.
                listener.onLocationChanged(currentPoint.getLatitude(),
                        currentPoint.getLongitude());
            }
        };
        locationModule.getLocationClient(context).requestLocation(callBack);
    }

    @Override
    public void searchNearby(Context context, LocationView.OnPoiSearchBizListenerAdapter listener) {
        if (PackageChannelManager.isGooglePlayBuild(context)) {
            searchGooglePlaces(context, listener);
        } else {
            // Keyword and type are empty, so the nearby search is limited only by the bound below;
            // it asks for page 0 with 10 results.
            PoiSearch.Query query = new PoiSearch.Query("", "", "");
            query.setPageSize(10);
            query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(context, query);
            // 设置周边搜索的中心点以及区域
            poiSearch.setBound(new PoiSearch.SearchBound(currentPoint, 50000, true));
            // The wrapper is bound before the search starts, so the query it compares against is
            // in place when the callback arrives.
            nearbySearchWrapper.bind(query, listener);
            poiSearch.setOnPoiSearchListener(nearbySearchWrapper);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Lists places around the device through Google Places on a pool thread. When permission is
     * missing or the fetch fails, the listener gets an empty list rather than null.
     */
    private void searchGooglePlaces(final Context context, final LocationView.OnPoiSearchBizListenerAdapter listener) {
        final GeoDataClient geoDataClient = Places.getGeoDataClient(context, null);
        final PlaceDetectionClient placeDetectionClient = Places.getPlaceDetectionClient(context, null);
        final GoogleLocationSearch locationSearch = new GoogleLocationSearch(geoDataClient, null, null);
        final List<EventLocationViewData> results = new ArrayList<>();
        CoreThreadPool.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PlaceLikelihoodBufferResponse placeLikelihoodBufferResponse =
                        locationSearch.fetchCurrentPlace(context, placeDetectionClient);
                if (placeLikelihoodBufferResponse != null) {
                    for (PlaceLikelihood likelihood : placeLikelihoodBufferResponse) {
                        // freeze copies the place out of the buffer, which the release below
                        // invalidates.
                        Place place = likelihood.getPlace().freeze();
                        String locationName = place.getName().toString();
                        String address = place.getAddress().toString();
                        double latitude = place.getLatLng().latitude;
                        double longitude = place.getLatLng().longitude;
                        EventLocationViewData item = new EventLocationViewData(locationName, address, latitude, longitude);
                        results.add(item);
                    }
                    placeLikelihoodBufferResponse.release();
                }
                // Results are delivered on the UI thread.
                ThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPoiSearchResult(results);
                    }
                });
            }
        });
    }

    @Override
    public void searchText(Context context, final String text, final LocationView.OnPoiSearchBizListener listener) {
        if (PackageChannelManager.isGooglePlayBuild(context)) {
            searchGoogleAutocomplete(context, text, listener);
        } else {
            AMapLocationClient.setApiKey("YOUR_AMAP_API_KEY");
            //关键字搜索
            PoiSearch.Query query = new PoiSearch.Query(text, "", "");
            // keyWord表示搜索字符串，
            // 第二个参数表示poi搜索类型，二者选填其一
            // 第三个参数表示城市区号或者城市名称
            query.setPageSize(10);// 设置每页最多返回多少条poiitem
            query.setPageNum(0);//设置查询页码
            PoiSearch poiSearch = new PoiSearch(context, query);
            // 设置周边搜索的中心点以及区域
            poiSearch.setBound(new PoiSearch.SearchBound(currentPoint, 50000, true));
            // Binding happens before searchPOIAsyn, as in searchNearby.
            textSearchWrapper.bind(query, listener);
            poiSearch.setOnPoiSearchListener(textSearchWrapper);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Autocompletes text with Google Places on a pool thread, in two passes. The first pass builds
     * one item per prediction with coordinates 0.0, 0.0 and collects place ids in the same order.
     * The second fetches those places and copies each coordinate by index into the item at the
     * same position. If the place fetch fails, the items keep 0.0, 0.0; if autocomplete fails, the
     * listener gets an empty list. An empty prediction list gives an empty id array, which
     * fetchPlacesById answers with null, so that also ends in an empty list.
     */
    private void searchGoogleAutocomplete(final Context context, final String text,
                                    final LocationView.OnPoiSearchBizListener listener) {
        final List<EventLocationViewData> results = new ArrayList<>();
        final GeoDataClient geoDataClient = Places.getGeoDataClient(context, null);
        // The bounds are built from the centre at call time, before the task runs.
        final GoogleLocationSearch locationSearch = new GoogleLocationSearch(geoDataClient, createSearchBounds(), null);
        CoreThreadPool.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<AutocompletePrediction> autocompletePredictionList = locationSearch.autocomplete(text);
                if (autocompletePredictionList != null) {
                    int size = autocompletePredictionList.size();
                    String[] placeIds = new String[size];
                    for (int i = 0; i < size; i++) {
                        AutocompletePrediction prediction = autocompletePredictionList.get(i);
                        String locationName = prediction.getPrimaryText(null).toString();
                        String address = prediction.getSecondaryText(null).toString();
                        EventLocationViewData eventLocationItem = new EventLocationViewData(
                                locationName, address, 0.0d, 0.0d);
                        results.add(eventLocationItem);
                        placeIds[i] = prediction.getPlaceId();
                    }

                    PlaceBufferResponse placeBufferResponse = locationSearch.fetchPlacesById(placeIds);
                    if (placeBufferResponse != null) {
                        // Pairs by index, assuming the buffer returns places in the same order and
                        // number as the ids asked for.
                        for (int i = 0; i < size; i++) {
                            Place place = placeBufferResponse.get(i);
                            double latitude = place.getLatLng().latitude;
                            double longitude = place.getLatLng().longitude;
                            results.get(i).setLatitude(latitude);
                            results.get(i).setLongitude(longitude);
                        }
                    }
                }

                ThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPoiSearchResult(results);
                    }
                });
            }
        });
    }

    /**
     * Box of ±0.25° latitude and ±0.5° longitude around the centre. For example, centre 39.9,
     * 116.4 gives 39.65..40.15 and 115.9..116.9. The latitude min/max picks and the west-then-east
     * longitudes keep the southwest corner first, as LatLngBounds requires.
     */
    private LatLngBounds createSearchBounds() {
        double north = currentPoint.getLatitude() + 0.25;
        double south = currentPoint.getLatitude() - 0.25;
        // 纬度范围 (-90，+90)
        double uBound = north > 90d ? 90 - north : north;
        if (south < -90) {
            uBound = 180 + uBound;
        }
        double lBound = south;
        double latUpperBound = uBound > lBound ? uBound : lBound;
        double latLowerBound = uBound > lBound ? lBound : uBound;

        // Longitudes that pass ±180 wrap by 360. For a centre at 179.8, east 180.3 becomes -179.7
        // and west stays 179.3. The southwest longitude then exceeds the northeast one, which
        // LatLngBounds reads as a box crossing the antimeridian.
        double east = currentPoint.getLongitude() + 0.5;
        double west = currentPoint.getLongitude() - 0.5;
        // 经度范围 (-180，+180)
        uBound = east > 180d ? east - 360d : east;
        lBound = west < -180 ? 360d + west : west;
        double lngRightBound = uBound;
        double lngLeftBound = lBound;
        return new LatLngBounds(new LatLng(latLowerBound, lngLeftBound),
                new LatLng(latUpperBound, lngRightBound));
    }

    /**
     * AMap search listener bound to the most recent query and its listener; only results whose
     * query equals that query reach the listener.
     */
    class PoiSearchQueryWrapper implements PoiSearch.OnPoiSearchListener {
        private PoiSearch.Query query;
        private LocationView.OnPoiSearchBizListener listener;

        private PoiSearchQueryWrapper() {}

        public void bind(PoiSearch.Query query, LocationView.OnPoiSearchBizListener listener) {
            this.query = query;
            this.listener = listener;
        }

        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            // Any code other than success goes to notifyError with that code.
            if(rCode == AMapException.CODE_AMAP_SUCCESS){
                if (result != null && result.getQuery() != null) {
                    if (result.getQuery().equals(query)) {
                        List<PoiItem> poiItems = result.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
                        // A matching result with no POIs gives the listener null, not an empty
                        // list.
                        if (poiItems != null && !poiItems.isEmpty()) {
                            List<EventLocationViewData> data = new ArrayList<>();
                            for (PoiItem poi : poiItems) {
                                // The POI title becomes the name and the snippet becomes the
                                // address.
                                data.add(new EventLocationViewData(poi.getTitle(), poi.getSnippet(),
                                        poi.getLatLonPoint().getLatitude(),
                                        poi.getLatLonPoint().getLongitude()));
                            }
                            listener.onPoiSearchResult(data);
                        } else {
                            notifyEmptyResult();
                        }
                    }
                } else {
                    // A successful callback with no result or no query also reports null.
                    notifyEmptyResult();
                }
            } else {
                notifyError(rCode);
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            // 搜索POI的结果点（单个）
        }

        private void notifyEmptyResult() {
            listener.onPoiSearchResult(null);
        }

        private void notifyError(int errorCode) {
            if (listener != null) {
                listener.onPoiSearchError(errorCode);
            }
        }
    }

}
