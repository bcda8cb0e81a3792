package com.ss.android.lark.calendar.event.append.location;

import android.content.Context;

import java.util.List;

/**
 * The event editor's location page: the map view, what it asks of its presenter, and the model that
 * finds the device's location and searches places around it.
 */
public class ILocationContract {

    public interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        /** Back on the page; true when the page handled it. */
        boolean onBackPressed();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            /** The map's centre moved: searches go around it from now on. */
            void onCameraMoved(double latitude, double longitude);

            /** Asks for the device's location, which the listener hears. */
            void setLocationChangedListener(Context context, LocationView.OnLocationChangedListener listener);

            /** The places used before, latest first. */
            List<EventLocationViewData> getRecommendLocations(Context context);

            void searchNearbyLocations(Context context, LocationView.OnPoiSearchBizListenerAdapter listener);

            void searchLocations(Context context, String text, LocationView.OnPoiSearchBizListener listener);

            /** A place was chosen: it goes to the places used before. */
            void onLocationSelected(Context context, EventLocationViewData location);

            /** The chosen place is the event's location. */
            void onLocationDone(EventLocationViewData location);

            void onCancel();
        }
    }

    public interface IModel extends com.ss.android.mvp.IModel {
        void initModule();

        void onDestroy();

        void setCurrentPoint(double latitude, double longitude);

        void requestLocation(Context context, LocationView.OnLocationChangedListener listener);

        void searchNearby(Context context, LocationView.OnPoiSearchBizListenerAdapter listener);

        void searchText(Context context, String text, LocationView.OnPoiSearchBizListener listener);

        /** The model starts by taking the location module. */
        @Override
        default void create() {
            initModule();
        }

        @Override
        default void destroy() {
            onDestroy();
        }
    }
}
