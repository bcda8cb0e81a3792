/*
 * Connects the location view to the model and to the screen's host. The view calls into
 * ViewDelegate, which forwards camera moves and searches to the model. It asks for fine-location
 * permission before requesting a device fix and keeps a short history of chosen locations in
 * shared preferences. The final choice or a cancel goes to the EventLocationDelegate given at
 * construction.
 */
package com.ss.android.lark.calendar.event.append.location;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ss.android.lark.calendar.utils.SharedPreferenceUtils;
import com.ss.android.lark.permission.rxPermission.RxPermissions;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LocationPresenter extends BasePresenter{

    private EventLocationDelegate delegate;

    @Override
    protected IView.IViewDelegate createViewDelegate(){
        // Returns a new ViewDelegate on each call.
        return createLocationViewDelegate();
    }

    LocationPresenter(ILocationContract.IModel iModel, ILocationContract.IView iView, EventLocationDelegate delegate){
        super(iModel,iView);
        this.delegate = delegate;
    }

    protected ILocationContract.IView.Delegate createLocationViewDelegate(){
        return new ViewDelegate();
    }

    public boolean handleBackPressed(){
        return ((ILocationContract.IView) getView()).onBackPressed();
    }

    private void requestLocation(final Context context, final LocationView.OnLocationChangedListener listener) {
        // The context must be an Activity; any other context fails this cast.
        final RxPermissions permissions = new RxPermissions((Activity) context);
        if (!permissions.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
            // If permission is denied, nothing further happens and the listener is not called.
            permissions.request(new String[]{"android.permission.ACCESS_FINE_LOCATION"}).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onPermissionResult((Boolean) o);
                }

                public void onPermissionResult(Boolean o) throws Exception {
                    if(o){
                        ((ILocationContract.IModel)getModel()).requestLocation(context,listener);
                    }
                }
            });
        } else {
            ((ILocationContract.IModel)getModel()).requestLocation(context,listener);
        }
    }

    public class ViewDelegate implements ILocationContract.IView.Delegate{

        /**
         * Camera moves update the centre that the model uses for the next search and its bounds.
         */
        @Override
        public void onCameraMoved(double latitude, double longitude) {
            ((ILocationContract.IModel)getModel()).setCurrentPoint(latitude, longitude);
        }

        @Override
        public void setLocationChangedListener(Context context, LocationView.OnLocationChangedListener listener) {
            LocationPresenter.this.requestLocation(context, listener);
        }

        @Override
        public List<EventLocationViewData> getRecommendLocations(Context context) {
            List<EventLocationViewData> data = new ArrayList<>();
            // Reads the stored history. An entry that is not a JSON object gives null from
            // optJSONObject, parse maps that to null, and it is skipped. The returned list is
            // never null and is empty when nothing is stored.
            JSONArray array = SharedPreferenceUtils.getJsonArray(context, "history_location", "location_content");
            if (array != null && array.length() > 0) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    EventLocationViewData parsed = EventLocationViewData.parse(array.optJSONObject(i));
                    if (parsed != null) {
                        data.add(parsed);
                    }
                }
            }
            return data;
        }

        @Override
        public void searchNearbyLocations(Context context,LocationView.OnPoiSearchBizListenerAdapter listener) {
            ((ILocationContract.IModel)getModel()).searchNearby(context, listener);
        }

        @Override
        public void searchLocations(Context context,String msg,LocationView.OnPoiSearchBizListener listener) {
            ((ILocationContract.IModel)getModel()).searchText(context, msg, listener);
        }

        @Override
        public void onLocationSelected(Context context,EventLocationViewData item) {
            // Duplicates are found through equals, so by name and address only, and an item
            // already present returns early and keeps its old position. A new item goes to the
            // front and the list is cut to 10: with 10 stored entries, adding one gives 11 and the
            // oldest is dropped.
            List<EventLocationViewData> data = getRecommendLocations(context);
            if (data.contains(item)) {
                return;
            }
            data.add(0, item);
            // 最多保留10条历史记录
            if (data.size() > 10) {
                data = data.subList(0, 10);
            }

            // Rewrites the whole history array under the same preference file and key it was read
            // from.
            SharedPreferenceUtils.saveJsonArray(context, "history_location", "location_content", data);
        }

        @Override
        public void onLocationDone(EventLocationViewData locationInfo) {
            delegate.onSaveBtnPressed(locationInfo);
        }

        @Override
        public void onCancel() {
            delegate.onBackPressed();
        }
    }

    public interface EventLocationDelegate extends Serializable {
        void onSaveBtnPressed(@NonNull EventLocationViewData itemData);
        void onBackPressed();
    }
}
