/*
 * Declares the model and view sides of the building-selection screen and the callbacks each uses
 * to report back. The model answers load, search and paging requests through IModel.Delegate, and
 * the view reports taps, search text and retries through IView.Delegate.
 * MeetingRoomBuildingPresenter implements both delegates and routes each callback to the other
 * side.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building;

import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;

public class IMeetingRoomContract {
    public interface Constants {

        public interface SkipTag {
        }
    }

    public interface IModel extends com.ss.android.mvp.IModel {

        /**
         * Results arrive here asynchronously; search failures still carry the building data so the
         * view can show an empty result.
         */
        public interface Delegate {
            void onBuildingsLoaded(MeetingRoomBuildingViewData meetingRoomBuildingViewData);

            void onLoadFailed();

            void onLoadMoreResult(MeetingRoomBuildingViewData meetingRoomBuildingViewData);

            void onSearchFailed(MeetingRoomBuildingViewData meetingRoomBuildingViewData);

            void onSearchResult(MeetingRoomBuildingViewData meetingRoomBuildingViewData);
        }

        MeetingRoomBuildingViewData getBuildingData();

        EventMeetingRoomViewData getEventData();

        /**
         * Asks for the next page of the last search.
         */
        void loadNextPage();

        void saveRoomSelection(MeetingRoomBuildingViewData meetingRoomBuildingViewData);

        void search(String keywords);

        void setBuildingData(MeetingRoomBuildingViewData meetingRoomBuildingViewData);

        void setEventData(EventMeetingRoomViewData eventMeetingRoomViewData);
    }

    public interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        public interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onBackClicked();

            void onBuildingSelected(MeetingRoomBuildingViewData meetingRoomBuildingViewData);

            void onLoadMore();

            void onRetry();

            void onSaveClicked(MeetingRoomBuildingViewData meetingRoomBuildingViewData);

            void onSearch(String keywords);
        }

        void hideLoading();

        void hideRefreshing();

        /**
         * The fragment returns this value from its back handling.
         */
        boolean isBackAllowed();

        void showBuildings(MeetingRoomBuildingViewData meetingRoomBuildingViewData);

        void showLoading();

        void showMoreResults(MeetingRoomBuildingViewData meetingRoomBuildingViewData);

        void showNetworkError();

        void showSearchProgress();

        void showSearchResults(MeetingRoomBuildingViewData meetingRoomBuildingViewData);
    }
}
