/*
 * Declares the contract that ties the event-detail screen together. A host dependency gives the
 * presenter fragment transactions, view binding and finishing. A model fetches and changes the
 * event and reports back through its ModelDelegate. A view exposes show, refresh and
 * loading-dialog calls, and its ViewDelegate receives user actions. Reply, delete and edit actions
 * carry the same CalendarEvent.Span and attendee status types that the matching model calls
 * accept.
 */
package com.ss.android.lark.calendar.event.detail;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.calendar.calendarView.widget.RequestLoadingDialog;
import com.ss.android.lark.calendar.service.MeetingEventRefF;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.Meeting;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.mvp.IModel;
import com.ss.android.mvp.IView;

import java.util.ArrayList;
import java.util.List;

public interface CalendarEventDetailContract {
    /**
     * Host-side services the presenter relies on. EventDetailActivity implements them with
     * transactions on one fragment container, each executed before the call returns.
     */
    interface ViewDependency {
        void finish();

        /**
         * In the activity implementation this only makes an already-added fragment visible; it
         * never adds it.
         */
        void showFragment(Fragment fragment, int enterAnim, int exitAnim);

        /**
         * Binds the annotated view fields of the given object against the host's content view, so
         * it needs the layout to be set first.
         */
        void bindView(Object target);

        FragmentManager getFragmentManager();

        void addFragment(Fragment fragment, int enterAnim, int exitAnim);

        Context getContext();

        void hideFragment(Fragment fragment, int enterAnim, int exitAnim);
    }

    public interface IEventDetailModel extends IModel {

        /**
         * Callbacks through which the model reports fetch results and changes.
         * CalendarViewEventDetailModel stores the event before calling onEventLoaded, and calls
         * onDataError when the fetch fails.
         */
        interface ModelDelegate {

            void onDataError();

            void onEventLoaded(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance);

            void onEventWithCalendarLoaded(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance, Calendar calendar);

            void onDataUpdated();

            void onEventUpdated(CalendarEvent newEvent, CalendarEventInstance newEventInstance);

            void onEventDeleted();

            void onEventRemoved(CalendarEvent newEvent, CalendarEventInstance newEventInstance);
        }

        /**
         * CalendarViewEventDetailModel calls the delegate from its fetch callbacks without a null
         * check, so it must be set before any load can complete.
         */
        void setModelDelegate(CalendarEventDetailContract.IEventDetailModel.ModelDelegate delegate);

        void fetchCalendar(String calendarId, CalendarEventDetailPresenter.IFetchDataCallback<Calendar> callback);

        /**
         * The calendar-view model takes no action here, so the callback passed to it is not
         * invoked.
         */
        void fetchEvent(String key, IGetDataCallback<CalendarEvent> callback);

        void fetchJoinUrl(String calendarEventId, IGetDataCallback<String> callback);

        void fetchMeeting(IGetDataCallback<Meeting> callback);

        void fetchMeetingUrl(IGetDataCallback<String> callback);

        void fetchChatter(String chatterId, CalendarEventDetailPresenter.IFetchDataCallback<Chatter> callback);

        /**
         * Takes the same status and span pair that ViewDelegate.onReplyClicked delivers.
         */
        void replyToEvent(CalendarEventAttendee.Status status, CalendarEvent.Span span, CalendarEventDetailPresenter.IFetchDataCallback<CalendarEvent> callback);

        void shareCalendarEvent(List<String> chatIds, CalendarEvent.Span span, IGetDataCallback<Boolean> callback);

        void deleteEvent(CalendarEvent.Span span, UIGetDataCallback<Boolean> callback);

        void updateEvent(CalendarEvent event);

        void saveEvent(CalendarEvent event);

        void refreshData();

        String getEventKey();

        CalendarEventInstance getCalendarEventInstance();

        boolean isOrganizer();

        boolean isEditable();

        CalendarEvent getCalendarEvent();

        CalendarEventAttendee getSelfAttendee();

        int getRemindIndex();

        void setRemindIndex(int remindIndex);

        void setCalendarEvent(CalendarEvent calendarEvent);

        void setMeetingRefs(ArrayList<MeetingEventRefF> calendarMeetingRefs);

        void quitEvent(CalendarEvent.Span span, UIGetDataCallback<Boolean> callback);

        void onDestroy();

    }


    public interface IEventDetailView extends IView<IEventDetailView.ViewDelegate> {
        /**
         * Actions the view forwards to its delegate. Lifecycle calls such as pause and resume
         * arrive here alongside the click handlers.
         */
        public interface ViewDelegate extends IViewDelegate {
            void onBackClicked();

            /**
             * Handlers that need a Context receive it from the view with the click.
             */
            void onJoinMeetingClicked(Context context);

            void onCopyClicked(String url);

            /**
             * The span picked by the user travels with the delete and edit clicks, matching the
             * span parameter of the model's deleteEvent.
             */
            void onDeleteClicked(CalendarEvent.Span span);

            void onEditClicked(CalendarEvent.Span span);

            void onMoreClicked();

            void onPause();

            void onResume();

            void onUrlClicked(String url);

            void onReminderClicked();

            void onReplyClicked(CalendarEventAttendee.Status status, CalendarEvent.Span span);

            void onFooterClicked();

            void onSwitchChanged(boolean isGoing);

            void onNavigatorClicked();

            void onCalendarClicked(Context context);

            void onRefresh();
        }

        void refreshEventInstance(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance);

        void showCalendarDetail(Calendar calendar);

        void updateEventInstance(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance);

        void bindEventHeader(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance);

        void showEventInstance(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance);

        void showEventInstanceWithTitle(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance, String title);

        void refreshMeetingInfo();

        void refreshAttendees();

        void showEvent(CalendarEvent calendarEvent);

        void showCalendar(Calendar calendar);

        void showAttendeeChatter(CalendarEventAttendee attendee, Chatter chatter, int position);

        void showAttendee(CalendarEventAttendee attendee);

        //元素控制
        void setEnterMeetingVisible(boolean visible);

        void showPrivateEventDetail();

        void showNavigator();

        void hideNavigator();

        /**
         * First argument enables or disables the footer; the second shows or hides it.
         */
        void setFooterState(boolean enable, boolean visiable);

        void hideHeader();

        void showHeader();

        void showFooter();

        void hideFooter();

        void setEditable(boolean editable);

        void setSaveEnabled(boolean enable);

        //loading dialog
        void hideLoading();

        void finishView();

        /**
         * Loading dialogs are built from a string resource id. Progress, range and cancelability
         * are then set through the view for the given dialog instance.
         */
        RequestLoadingDialog createLoadingDialog(int textId);

        RequestLoadingDialog getLoadingDialog();

        void setDialogProgress(RequestLoadingDialog dialog, int progress);

        void setDialogProgressRange(RequestLoadingDialog dialog, int min, int max);

        void setDialogCancelable(RequestLoadingDialog dialog, boolean cancelable);

        void showErrorMessage(String errorMsg);

        void showToast(int stringRes);

    }
}
