/*
 * Runs the location picker for a calendar event: a map (AMap or Google Maps, chosen once in start
 * from the build channel) with a search bar, a nearby list and a recommendation list. While
 * autoSearchEnabled is set, each time the camera stops the view asks the delegate for nearby
 * places and makes the first result current. Device location updates do the same. Typing asks the
 * delegate for matching places and lists them under a custom entry built from the typed text.
 * selectLocation handles every list choice: it reports the point to the delegate, can move the
 * camera and rewrite the search text, and clears autoSearchEnabled. The delegate must be set
 * before start, and start must run before the lifecycle forwards, which use the map view it
 * creates.
 */
package com.ss.android.lark.calendar.event.append.location;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.ss.android.lark.calendar.calendarView.widget.SearchBar;
import com.ss.android.lark.calendar.event.append.BaseFragmentView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;
import com.ss.android.lark.calendar.utils.debounce.DebouncingTextAction;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.utils.PackageChannelManager;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Google map callbacks are implemented by the class itself. The AMap callbacks are anonymous
 * listeners set up in bindListeners.
 */
public class LocationView extends BaseFragmentView implements GoogleMap.OnCameraIdleListener, OnMapReadyCallback,
        ILocationContract.IView {

    @BindView(R.id.location_title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.search_bar)
    SearchBar mSearchBar;
    @BindView(R.id.map_container)
    LinearLayout mContainerLayout;
    @BindView(R.id.iv_location_icon)
    ImageView mIvLocationIcon;
    @BindView(R.id.lv_nearby)
    ListView mNearByListView;
    @BindView(R.id.lv_recommend)
    ListView mRecommendListView;

    /**
     * Receives searches, camera positions and selections. It is called from start onward, so
     * setDelegate must come first.
     */
    private ILocationContract.IView.Delegate delegate;

    private Context context;
    private TextureMapView textureMapView;
    private AMap amap;
    /**
     * Controls whether a camera stop starts a nearby search. selectLocation clears it. On AMap a
     * map touch sets it again; on Google Maps onCameraIdle sets it again while no list item has
     * been tapped.
     */
    private boolean autoSearchEnabled = true;
    /**
     * Becomes true only when the user taps an item in either list. From then on, onCameraIdle no
     * longer turns auto-search back on by itself.
     */
    private boolean isLocationSelected = false;

    /**
     * Both lists start empty. setItems replaces them with whatever list it is given, and
     * showSelectedLocation and moveLocationToTop edit them in place.
     */
    private LocationAdapter nearByAdapter = new LocationAdapter(new ArrayList<EventLocationViewData>());
    private LocationAdapter recommendAdapter = new LocationAdapter(new ArrayList<EventLocationViewData>());

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Runs after every user edit. setSearchText detaches this watcher, so text written by the
        // code does not arrive here.
        @Override
        public void afterTextChanged(final Editable editable) {
            // Before the async search returns, the custom entry is put into slot 0 of the current
            // list so the typed text can be picked at once.
            if (!TextUtils.isEmpty(editable)) {
                mRecommendListView.setVisibility(View.VISIBLE);
                recommendAdapter.setCustomLocation(editable.toString());
                recommendAdapter.notifyDataSetChanged();
                // The callback runs later. The Editable is the live buffer, so the checks inside
                // read the text as it is when results arrive, not as it was typed.
                delegate.searchLocations(context, editable.toString(), new OnPoiSearchBizListener() {
                    @Override
                    public void onPoiSearchResult(List<EventLocationViewData> list) {
                        // If the user cleared the text during the search, the results are dropped
                        // and the defaults are shown instead.
                        if (!TextUtils.isEmpty(editable)) {
                            // 给出默认自定义地点的UI
                            if (list != null && list.size() > 0) {
                                // The custom entry takes the first result's coordinates. For
                                // example, results [A, B] for "cafe" become ["cafe", A, B].
                                list.add(0, new EventLocationViewData(editable.toString(), context.getString(R.string.Calendar_Edit_CustomLoaction), list.get(0).getLatitude(), list.get(0).getLongitude(), false, true));
                                recommendAdapter.setItems(list);
                                recommendAdapter.notifyDataSetChanged();
                            } else {
                                List<EventLocationViewData> newList = new ArrayList<>();
                                // With no results, the list holds only the custom entry.
                                newList.add(0, new EventLocationViewData(editable.toString(), context.getString(R.string.Calendar_Edit_CustomLoaction), 360, 360, false, true));
                                recommendAdapter.setItems(newList);
                                recommendAdapter.notifyDataSetChanged();
                            }
                        } else {
                            List<EventLocationViewData> defaultLocations = delegate.getRecommendLocations(context);
                            recommendAdapter.setItems(defaultLocations);
                            recommendAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onPoiSearchError(int error) {
                        // On a search error the recommended defaults are shown. The custom entry
                        // is prepended only when text is still present.
                        List<EventLocationViewData> locations = delegate.getRecommendLocations(context);
                        if (!TextUtils.isEmpty(editable)) {
                            locations.add(0, new EventLocationViewData(editable.toString(), context.getString(R.string.Calendar_Edit_CustomLoaction), 360.0, 360.0, false, true));
                        }
                        recommendAdapter.setItems(locations);
                        recommendAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                // Text emptied by the user: show the defaults and do not search.
                List<EventLocationViewData> defaultLocations = delegate.getRecommendLocations(context);
                recommendAdapter.setItems(defaultLocations);
                recommendAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * Registered with the delegate in bindListAdapters. It centres the map on the new fix, then
     * selects the first nearby result. The camera is not moved again and the search text is not
     * changed.
     */
    private OnLocationChangedListener locationChangedListener = new OnLocationChangedListener() {
        @Override
        public void onLocationChanged(double lat, double lng) {
            LocationView.this.moveCameraTo(lat, lng);
            LocationView.this.delegate.searchNearbyLocations(context, new OnPoiSearchBizListenerAdapter() {
                @Override
                public void onPoiSearchResult(List<EventLocationViewData> list) {
                    if (list != null && list.size() > 0) {
                        EventLocationViewData location = list.get(0);
                        LocationView.this.selectLocation(location, false, false);
                        LocationView.this.nearByAdapter.setItems(list);
                        LocationView.this.nearByAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };
    /**
     * Set once in start. When true, only googleMapView and googleMap are used; otherwise only
     * textureMapView and amap, so the other pair stays null.
     */
    private boolean isGooglePlayBuild;
    /**
     * Null until onMapReady runs. moveCameraTo returns early until then.
     */
    private GoogleMap googleMap;
    private MapView googleMapView;
    private LinearLayout.LayoutParams containerLayoutParams;

    public LocationView(Context context, ViewDependency viewDependency) {
        this.context = context;
        dependency = viewDependency;
    }

    /**
     * Order matters here. isGooglePlayBuild must be known before setupViews, because setupMap
     * picks the map from it. setupMap must create amap before bindListeners attaches listeners to
     * it.
     */
    @Override
    public void start() {
        dependency.attachView(this);
        isGooglePlayBuild = PackageChannelManager.isGooglePlayBuild(context);
        setupViews();
        bindListAdapters();
    }

    private void bindListAdapters() {
        mNearByListView.setAdapter(nearByAdapter);
        mRecommendListView.setAdapter(recommendAdapter);

        // From here on, the delegate may report location fixes through locationChangedListener.
        delegate.setLocationChangedListener(context, locationChangedListener);
    }

    private void setupViews() {
        setupTitleBar();
        setupMap();
        bindListeners();
    }

    private void bindListeners() {
        mSearchBar.addTextWatcher(searchTextWatcher);

        // Focus opens the recommendation list with the default locations, and losing focus hides
        // it. selectLocation clears focus, which closes the list after a choice.
        mSearchBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    mRecommendListView.setVisibility(View.VISIBLE);
                    List<EventLocationViewData> defaultLocations = delegate.getRecommendLocations(context);
                    recommendAdapter.setItems(defaultLocations);
                    recommendAdapter.notifyDataSetChanged();
                } else {
                    mRecommendListView.setVisibility(View.GONE);
                }
            }
        });


        // Items with an empty name are ignored. A valid tap selects the item, moves the map,
        // writes its name into the search bar and moves it to the top.
        mNearByListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                EventLocationViewData locData = nearByAdapter.getItems().get(i);
                if (!TextUtils.isEmpty(locData.getLocationName())) {
                    isLocationSelected = true;
                    selectLocation(locData, true, true);
                    // This runs after selectLocation has marked the item current.
                    // moveLocationToTop clears the flags only on the other items, so the chosen
                    // item keeps its current label.
                    moveLocationToTop(i, locData);
                }
            }
        });

        mRecommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The keyboard and the list are hidden first. The chosen item then heads a fresh
                // nearby list through showSelectedLocation.
                KeyboardUtils.hideKeyboard(context);
                mRecommendListView.setVisibility(View.GONE);

                EventLocationViewData locData = recommendAdapter.getItems().get(i);
                if (!TextUtils.isEmpty(locData.getLocationName())) {
                    isLocationSelected = true;
                    selectLocation(locData, true, true);
                    showSelectedLocation(locData);
                }
            }
        });

        // AMap only. On Google Maps the same work is done in onCameraIdle, registered in
        // onMapReady.
        if (!isGooglePlayBuild) {
            amap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // The centre is reported after every camera move, even when auto-search is
                    // off.
                    delegate.onCameraMoved(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    if (autoSearchEnabled) {
                        delegate.searchNearbyLocations(context, new OnPoiSearchBizListenerAdapter() {
                            @Override
                            public void onPoiSearchResult(List<EventLocationViewData> list) {
                                if (list != null && list.size() > 0) {
                                    EventLocationViewData location = list.get(0);
                                    selectLocation(location, false, false);

                                    nearByAdapter.setItems(list);
                                    nearByAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            });

            // A touch turns auto-search back on, so dragging the map after a choice searches again
            // where the camera stops.
            amap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                    KeyboardUtils.hideKeyboard(context);
                    autoSearchEnabled = true;
                }
            });
        }
    }

    /**
     * moveCamera and changeSearchContent are false when the map already shows the point, for
     * example with camera-driven results.
     */
    private void selectLocation(EventLocationViewData loc, boolean moveCamera, boolean changeSearchContent) {
        loc.setIsCurrent(true);
        delegate.onCameraMoved(loc.getLatitude(), loc.getLongitude());
        // This is cleared before moveCameraTo, so the camera-change callback that the move
        // triggers skips the nearby search and cannot replace the chosen location.
        autoSearchEnabled = false;

        if (moveCamera) {
            moveCameraTo(loc.getLatitude(), loc.getLongitude());
        }
        if (changeSearchContent) {
            setSearchText(loc.getLocationName());
        }
        delegate.onLocationSelected(context, loc);

        // Clearing focus fires the focus listener, which hides the recommendation list.
        mSearchBar.clearFocus();
    }

    private void moveCameraTo(double lat, double lng) {
        if (isGooglePlayBuild) {
            if (googleMap == null) {
                return;
            }

            // The current zoom is kept; 15 is used only when the map reports no camera position.
            float zoom = 15;
            com.google.android.gms.maps.model.CameraPosition prePosition = googleMap.getCameraPosition();
            if (prePosition != null) {
                zoom = prePosition.zoom;
            }

            LatLng googleLatLong = new LatLng(lat, lng);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(googleLatLong, zoom));
        } else {

            // changeLatLng recentres the map and leaves the AMap zoom as it is.
            com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(lat, lng);
            com.amap.api.maps.CameraUpdate update = com.amap.api.maps.CameraUpdateFactory.changeLatLng(latLng);

            amap.moveCamera(update);
        }
    }

    /**
     * The nearby list becomes the chosen item followed by fresh nearby results. The list is
     * redrawn at once with the chosen item, and again when results are non-empty.
     */
    private void showSelectedLocation(EventLocationViewData locData) {
        nearByAdapter.getItems().clear();
        nearByAdapter.getItems().add(locData);
        nearByAdapter.notifyDataSetChanged();

        delegate.searchNearbyLocations(context, new OnPoiSearchBizListenerAdapter() {
            @Override
            public void onPoiSearchResult(List<EventLocationViewData> list) {
                if (list != null && list.size() > 0) {
                    nearByAdapter.getItems().addAll(list);
                    nearByAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The chosen item is removed before the flags are cleared, so it keeps its own flag. For
     * example, tapping index 2 in [A, B, C] gives [C, A, B], with the list scrolled to the top.
     */
    private void moveLocationToTop(int index, EventLocationViewData location) {
        nearByAdapter.getItems().remove(index);
        nearByAdapter.clearCurrentFlags();
        nearByAdapter.getItems().add(0, location);
        nearByAdapter.notifyDataSetChanged();
        mNearByListView.setSelection(0);
    }

    /**
     * The watcher is detached while the text is set, so programmatic text does not start a search
     * or reopen the recommendation list. The cursor is placed at the end.
     */
    private void setSearchText(String text) {
        mSearchBar.removeTextWatcher(searchTextWatcher);
        mSearchBar.setText(text);
        mSearchBar.setSelection(text.length());
        mSearchBar.addTextWatcher(searchTextWatcher);
    }

    private void setupMap() {
        mSearchBar.setStyle(R.style.AppendViewEditText);
        mSearchBar.setHint(R.string.Calendar_Edit_InputLocation);
        mSearchBar.setEditTextImeOptions(EditorInfo.IME_ACTION_DONE);

        containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        if (!isGooglePlayBuild) {
            textureMapView = new TextureMapView(context);
            // AMap receives the fragment arguments as its creation bundle; the Google MapView is
            // created with null.
            textureMapView.onCreate(dependency.getArguments());
            textureMapView.onResume();

            amap = textureMapView.getMap();
            // The map starts at zoom 15 with rotate and tilt gestures off and no scale or zoom
            // buttons.
            amap.moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomTo(15));
            amap.getUiSettings().setRotateGesturesEnabled(false);
            amap.getUiSettings().setTiltGesturesEnabled(false);
            amap.getUiSettings().setScaleControlsEnabled(false);
            amap.getUiSettings().setZoomControlsEnabled(false);

            mContainerLayout.addView(textureMapView, containerLayoutParams);
        } else {
            googleMapView = new MapView(context);
            googleMapView.onCreate(null);
            googleMapView.onResume();

            mContainerLayout.addView(googleMapView, containerLayoutParams);
            // The map is delivered later through onMapReady. Until then googleMap stays null.
            googleMapView.getMapAsync(this);
        }
    }

    private void setupTitleBar() {
        mTitleBar.setLeftImageResource(R.drawable.ic_svg_titlebar_close);
        // Done action. Empty text cancels. Otherwise the first entry of whichever list is showing
        // is used, and with no entry at all the action also cancels.
        mTitleBar.addAction(new DebouncingTextAction(context.getResources().getString(R.string.Calendar_Common_Done), R.color.lkui_blue_6) {
            @Override
            public void onDebouncedClick(View view) {
                KeyboardUtils.hideKeyboard(context);

                if (TextUtils.isEmpty(mSearchBar.getText())) {
                    delegate.onCancel();
                } else {
                    EventLocationViewData selectedLoc = null;
                    // An open recommendation list means the user is still typing. Its slot 0 is
                    // then the custom entry for the typed text, so Done accepts the text itself.
                    if (mRecommendListView.getVisibility() == View.VISIBLE) {
                        KeyboardUtils.hideKeyboard(context);
                        mRecommendListView.setVisibility(View.GONE);

                        if (recommendAdapter != null &&
                                CollectionUtils.isNotEmpty(recommendAdapter.items)) {
                            selectedLoc = recommendAdapter.items.get(0);
                            selectLocation(selectedLoc, true, true);
                            showSelectedLocation(selectedLoc);
                        }
                    } else if (nearByAdapter != null && nearByAdapter.items.size() > 0) {
                        selectedLoc = nearByAdapter.items.get(0);
                    }

                    if (selectedLoc != null) {
                        delegate.onLocationDone(selectedLoc);
                    } else {
                        delegate.onCancel();
                    }
                }



            }
        });
        mTitleBar.setDividerVisible(false);
        // The close icon behaves like the back key.
        mTitleBar.setLeftClickListener(new DebouncingClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * This and the lifecycle forwards below use only the map view created for the current build
     * type, so start must have run first.
     */
    @Override
    public void onDestroy() {
        if (!isGooglePlayBuild) {
            textureMapView.onDestroy();
        } else {
            googleMapView.onDestroy();
        }
    }

    @Override
    public void setDelegate(ILocationContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    public void onResume() {
        if (!isGooglePlayBuild) {
            textureMapView.onResume();
        } else {
            googleMapView.onResume();
        }
    }

    public void onPause() {
        if (!isGooglePlayBuild) {
            textureMapView.onPause();
        } else {
            googleMapView.onPause();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (!isGooglePlayBuild) {
            textureMapView.onSaveInstanceState(outState);
        } else {
            googleMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Returns true to mark the back press as handled after cancelling.
     */
    @Override
    public boolean onBackPressed() {
        KeyboardUtils.hideKeyboard(context);
        mRecommendListView.setVisibility(View.GONE);
        delegate.onCancel();
        return true;
    }

    /**
     * The camera starts at (0, 0) at zoom 15 until a location fix or a choice moves it. The idle
     * listener is registered here because no map exists before this callback.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        this.googleMap.moveCamera(CameraUpdateFactory.
                newLatLngZoom(new LatLng(0, 0), 15));

        if (this.googleMap != null) {
            this.googleMap.setOnCameraIdleListener(this);
        }
    }

    /**
     * Reports the new centre. When auto-search is on, it selects the first nearby result without
     * moving the camera again.
     */
    @Override
    public void onCameraIdle() {
        com.google.android.gms.maps.model.CameraPosition cameraPosition = googleMap.getCameraPosition();
        double longitude = cameraPosition.target.longitude;
        double latitude = cameraPosition.target.latitude;

        delegate.onCameraMoved(latitude, longitude);
        if (autoSearchEnabled) {
            delegate.searchNearbyLocations(context, new OnPoiSearchBizListenerAdapter() {
                @Override
                public void onPoiSearchResult(List<EventLocationViewData> list) {
                    if (list != null && list.size() > 0) {
                        EventLocationViewData location = list.get(0);
                        selectLocation(location, false, false);

                        nearByAdapter.setItems(list);
                        nearByAdapter.notifyDataSetChanged();

                        // selectLocation has just cleared auto-search. It is turned back on while
                        // the user has not tapped an item, so later camera stops keep searching.
                        if (!isLocationSelected) {
                            autoSearchEnabled = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * The result list may be null. Every handler checks for null or empty before using it.
     */
    public interface OnPoiSearchBizListener {
        void onPoiSearchResult(@Nullable List<EventLocationViewData> list);

        void onPoiSearchError(int code);
    }

    /**
     * Error handling is a no-op here, so nearby searches that fail leave the lists unchanged.
     */
    public abstract static class OnPoiSearchBizListenerAdapter implements OnPoiSearchBizListener {
        @Override
        public void onPoiSearchError(int error) {
        }
    }

    interface OnLocationChangedListener {
        void onLocationChanged(double lat, double lng);
    }

    /**
     * An inner class, so it can use the view's context for inflating rows and reading resources.
     */
    public class LocationAdapter extends BaseAdapter {
        private List<EventLocationViewData> items = new ArrayList<>();

        LocationAdapter(List<EventLocationViewData> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the item. The click handlers read getItems directly
            // instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        /**
         * Rows are reused through the ViewHolder kept in each view's tag, so every visible
         * property is set on every call.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {


            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_event_location, null, true);
                holder = new ViewHolder();
                holder.titleView = view.findViewById(R.id.tv_location_name);
                holder.currentLabelView = view.findViewById(R.id.tv_location_current_label);
                holder.descView = view.findViewById(R.id.tv_location_desc);
                holder.typeIcon = view.findViewById(R.id.iv_location_type);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            EventLocationViewData location = items.get(i);
            holder.titleView.setText(location.getLocationName());

            holder.descView.setText(location.getLocationAddress());

            // The current row shows its label and hides the address. The address is also hidden
            // when it is empty.
            holder.currentLabelView.setVisibility(location.getIsCurrent() ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(location.getLocationAddress())) {
                holder.descView.setVisibility(View.GONE);
            } else {
                if (location.getIsCurrent()) {
                    holder.descView.setVisibility(View.GONE);
                } else {
                    holder.descView.setVisibility(View.VISIBLE);
                }
            }


            // The self-defined icon shows only while the item is not current; a current item
            // always gets the normal icon.
            if (location.getIsSelfDefine()
                    && !location.getIsCurrent()) {
                holder.typeIcon.setBackground(context.getResources().getDrawable(R.drawable.icon_location_self_define));
            } else {
                holder.typeIcon.setBackground(context.getResources().getDrawable(R.drawable.icon_location_item));
            }

            return view;
        }

        /**
         * Only the items in the list at the time of the call are changed. moveLocationToTop calls
         * it after removing the chosen item.
         */
        void clearCurrentFlags() {
            for (EventLocationViewData loc : items) {
                loc.setIsCurrent(false);
            }
        }

        /**
         * Overwrites slot 0 when the list has items, otherwise appends. Typing again therefore
         * updates the custom entry in place instead of stacking entries.
         */
        void setCustomLocation(String keyword) {
            if (items == null) {
                items = new ArrayList<>();
            }
            EventLocationViewData defaultCustomLoc = new EventLocationViewData(keyword,
                    context.getString(R.string.Calendar_Edit_CustomLoaction),
                    360, 360, false, true);
            if (items.size() > 0) {
                items.set(0, defaultCustomLoc);
            } else {
                items.add(defaultCustomLoc);
            }
        }

        /**
         * Stores the given list itself without copying, so later in-place edits also change the
         * caller's list.
         */
        void setItems(List<EventLocationViewData> items) {
            this.items = items;
        }

        public List<EventLocationViewData> getItems() {
            return items;
        }
    }

    /**
     * Holds one row's child views so getView can skip findViewById on reused rows.
     */
    final class ViewHolder {
        TextView titleView;
        TextView currentLabelView;
        TextView descView;
        ImageView typeIcon;
    }
}
