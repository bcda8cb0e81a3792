package com.ss.android.lark.calendar.calendars.manager;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.mvp.IView;

import java.util.List;

/**
 * The calendars manage screen: the user's calendars (own and subscribed) in one list, from which
 * calendars are unsubscribed one at a time (swipe) or several at once (edit mode).
 */
public interface CalendarsManageContract {

    /** The model's own calls (the model is an MVP model through BaseModel). */
    interface ICalendarManagerModel {
        /** All calendars as list rows: my calendars, then subscribed ones, each under its header. */
        void loadCalendars(IGetDataCallback<List<DataListItem>> callback);

        /** The rows of the last loaded calendars that may be unsubscribed. */
        void loadNonPrimaryCalendars(IGetDataCallback<List<DataListItem>> callback);

        void unsubscribeCalendar(String serverId, IGetDataCallback<Boolean> callback);

        void batchUnsubscribeCalendars(List<String> serverIds, IGetDataCallback<Boolean> callback);
    }

    interface ICalendarManageView extends IView<ICalendarManageView.ViewDelegate> {

        /** Binds the title bar and buttons and starts the first load. */
        void setupViews();

        void onViewDetached();

        /** The list in swipe mode. */
        void showSingleCalendars(List<DataListItem> dataList);

        /** The list in edit (batch) mode. */
        void showBatchCalendars(List<DataListItem> dataList);

        void onUnsubscribeResult(boolean result);

        void onBatchUnsubscribeResult(boolean result);

        /** The presenter sets the view up through setUp: this view's setupViews. */
        @Override
        default void setUp() {
            setupViews();
        }

        /** The presenter detaches the view through detach: this view's onViewDetached. */
        @Override
        default void detach() {
            onViewDetached();
        }

        interface ViewDelegate extends IView.IViewDelegate {
            void loadCalendars();

            void loadNonPrimaryCalendars();

            void unsubscribeCalendar(String serverId);

            void batchUnsubscribeCalendars(List<String> serverIds);
        }
    }
}
