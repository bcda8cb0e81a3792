/*
 * Presenter for the building-selection screen: it joins the model and view through its two
 * delegate classes and passes finished choices to an outer Delegate. On create it shows the
 * model's current building data. It then requests buildings if the network is up, or shows a toast
 * and a network error if not. View events become model calls: search and load-more go straight
 * through, while choosing a building or saving a room first updates the model and then hands its
 * event data to the outer delegate. Model callbacks become view updates, and failures appear as a
 * network error or an empty search result.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building;

import android.content.Context;

import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.http.netstate.NetworkUtils;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.io.Serializable;

public class MeetingRoomBuildingPresenter extends BasePresenter {

    private Delegate mDelegate;

    private FragmentDependency mFragmentDependency;

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return createViewDelegate();
    }

    interface FragmentDependency {
        Context getContext();
    }

    /**
     * The model delegate is attached here, before create() can start a load whose callback needs
     * it.
     */
    public MeetingRoomBuildingPresenter(MeetingRoomBuildingModel meetingRoomBuildingModel, MeetingRoomBuildingView meetingRoomBuildingView, Delegate delegate, FragmentDependency fragmentDependency) {
        super(meetingRoomBuildingModel, meetingRoomBuildingView);
        meetingRoomBuildingModel.setDelegate(createModelDelegate());
        this.mDelegate = delegate;
        this.mFragmentDependency = fragmentDependency;
    }

    @Override
    public void create() {
        super.create();
        ((IMeetingRoomContract.IView) getView()).showBuildings(((IMeetingRoomContract.IModel) getModel()).getBuildingData());
        requestBuildings();
    }

    private void requestBuildings() {
        Context context = this.mFragmentDependency.getContext();
        // When offline, the model is never called, so no load callback follows; the retry action
        // calls this method again.
        if (NetworkUtils.isNetworkAvailable(context)) {
            ((IMeetingRoomContract.IView) getView()).showLoading();
            ((IMeetingRoomContract.IView) getView()).showSearchProgress();
            ((MeetingRoomBuildingModel) getModel()).loadBuildings();
            return;
        }
        UIToast.showToast(context, context.getResources().getString(R.string.Calendar_Toast_Disconnected));
        ((IMeetingRoomContract.IView) getView()).showNetworkError();
    }

    /**
     * Each call returns a new instance.
     */
    protected IMeetingRoomContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    private IMeetingRoomContract.IModel.Delegate createModelDelegate() {
        return new ModelDelegate();
    }

    public boolean handleBackPressed() {
        return ((IMeetingRoomContract.IView) getView()).isBackAllowed();
    }

    /**
     * The model is updated first so showBuildings renders the new chosen rooms.
     */
    public void updateData(EventMeetingRoomViewData eventMeetingRoomViewData) {
        ((IMeetingRoomContract.IModel) getModel()).setEventData(eventMeetingRoomViewData);
        ((IMeetingRoomContract.IView) getView()).showBuildings(((IMeetingRoomContract.IModel) getModel()).getBuildingData());
    }

    public class ViewDelegate implements IMeetingRoomContract.IView.Delegate {
        @Override
        public void onBuildingSelected(MeetingRoomBuildingViewData buildingViewData) {
            ((IMeetingRoomContract.IModel) MeetingRoomBuildingPresenter.this.getModel()).setBuildingData(buildingViewData);
            MeetingRoomBuildingPresenter.this.mDelegate.startBoardRoomFragment(((IMeetingRoomContract.IModel) MeetingRoomBuildingPresenter.this.getModel()).getEventData());
        }

        @Override
        public void onBackClicked() {
            MeetingRoomBuildingPresenter.this.mDelegate.onBackPressed(((IMeetingRoomContract.IModel) MeetingRoomBuildingPresenter.this.getModel()).getEventData());
        }

        @Override
        public void onSearch(String keywords) {
            ((IMeetingRoomContract.IModel) MeetingRoomBuildingPresenter.this.getModel()).search(keywords);
        }

        @Override
        public void onSaveClicked(MeetingRoomBuildingViewData buildingViewData) {
            ((IMeetingRoomContract.IModel) MeetingRoomBuildingPresenter.this.getModel()).saveRoomSelection(buildingViewData);
            MeetingRoomBuildingPresenter.this.mDelegate.onSavePressed(((IMeetingRoomContract.IModel) MeetingRoomBuildingPresenter.this.getModel()).getEventData());
        }

        @Override
        public void onLoadMore() {
            ((IMeetingRoomContract.IModel) MeetingRoomBuildingPresenter.this.getModel()).loadNextPage();
        }

        @Override
        public void onRetry() {
            MeetingRoomBuildingPresenter.this.requestBuildings();
        }
    }

    public class ModelDelegate implements IMeetingRoomContract.IModel.Delegate {
        @Override
        public void onLoadFailed() {
            ((IMeetingRoomContract.IView) MeetingRoomBuildingPresenter.this.getView()).hideRefreshing();
            ((IMeetingRoomContract.IView) MeetingRoomBuildingPresenter.this.getView()).showNetworkError();
        }

        @Override
        public void onBuildingsLoaded(MeetingRoomBuildingViewData buildingViewData) {
            ((IMeetingRoomContract.IView) MeetingRoomBuildingPresenter.this.getView()).hideLoading();
            ((IMeetingRoomContract.IView) MeetingRoomBuildingPresenter.this.getView()).showLoading();
            ((IMeetingRoomContract.IView) MeetingRoomBuildingPresenter.this.getView()).showBuildings(buildingViewData);
        }

        @Override
        public void onSearchResult(MeetingRoomBuildingViewData buildingViewData) {
            ((IMeetingRoomContract.IView) MeetingRoomBuildingPresenter.this.getView()).showSearchResults(buildingViewData);
        }

        @Override
        public void onSearchFailed(MeetingRoomBuildingViewData buildingViewData) {
            ((IMeetingRoomContract.IView) MeetingRoomBuildingPresenter.this.getView()).showSearchResults(buildingViewData);
        }

        @Override
        public void onLoadMoreResult(MeetingRoomBuildingViewData buildingViewData) {
            ((IMeetingRoomContract.IView) MeetingRoomBuildingPresenter.this.getView()).showMoreResults(buildingViewData);
        }
    }

    /**
     * Receives the event data on back, on save, and when a building is picked to move on to room
     * selection.
     */
    public interface Delegate extends Serializable {
        void onBackPressed(EventMeetingRoomViewData eventMeetingRoomViewData);

        void onSavePressed(EventMeetingRoomViewData eventMeetingRoomViewData);

        void startBoardRoomFragment(EventMeetingRoomViewData eventMeetingRoomViewData);
    }
}
