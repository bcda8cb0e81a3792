/*
 * The contract for the screen that creates or edits a calendar event, written as a
 * model-view-presenter split. IEventAppendView shows each form section from its view data and
 * opens the pickers. Its ViewDelegate receives the view's lifecycle, click, text and confirm
 * callbacks. IEventAppendModel stores each section's view data and tracks spans and notification
 * types. It reports back through ModelDelegate, except fetchAttendeeIds, which answers through its
 * own callback. PageSkipConfig and the interfaces nested in EventFeatureConfig declare no members.
 */
package com.ss.android.lark.calendar.event.append;

import com.ss.android.lark.calendar.event.append.choosecalendar.EventCalendarViewData;
import com.ss.android.lark.calendar.event.append.choosetime.EventTimeViewData;
import com.ss.android.lark.calendar.event.append.description.EventDescriptionViewData;
import com.ss.android.lark.calendar.event.append.editattendee.EventAttendeeViewData;
import com.ss.android.lark.calendar.event.append.location.EventLocationViewData;
import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.event.append.reminder.EventReminderViewData;
import com.ss.android.lark.calendar.event.append.repeat.EventRepeatEndViewData;
import com.ss.android.lark.calendar.event.append.repeat.EventRepeatViewData;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.EventOperationType;
import com.ss.android.lark.calendar.service.entity.NotificationBoxType;
import com.ss.android.mvp.IModel;
import com.ss.android.mvp.IView;

import java.util.ArrayList;
import java.util.List;

public class IAppendContract {
    /**
     * An empty grouping interface with no constants declared in it.
     */
    public interface PageSkipConfig {
    }


    public interface EventFeatureConfig {
        interface FragmentConstants {
        }

        interface BundleKey {
        }

        interface ViewConstants {
        }

        interface AttendeeConstants {
        }
    }


    /**
     * The type parameter ties every implementing view to the nested ViewDelegate, so whatever
     * drives this view must supply callbacks of that type.
     */
    public interface IEventAppendView extends IView<IEventAppendView.ViewDelegate> {
        void showProgress();

        void hideProgress();

        void showError();

        void dismissError();

        void showChooseIndex(int chooseIndex);

        void showCalendar(EventCalendarViewData eventCalendarViewData);

        void showTime(EventTimeViewData timeViewData);

        void showDescription(EventDescriptionViewData descriptionViewData);

        void showAttendees(EventAttendeeViewData addAttendeeViewData);

        /**
         * Takes the same view data as showAttendees, plus an isEditMode flag;
         * showMeetingRoomWithFlag pairs with showMeetingRoom in the same way.
         */
        void showAttendeesWithFlag(EventAttendeeViewData addAttendeeViewData, boolean isEditMode);


        void showLocation(EventLocationViewData locationViewData);

        void showMeetingRoom(EventMeetingRoomViewData meetingRoomViewData);

        void showMeetingRoomWithFlag(EventMeetingRoomViewData meetingRoomViewData,boolean isEditMode);

        void showReminder(EventReminderViewData reminderViewData);

        void showRepeatEnd(EventRepeatEndViewData viewData);

        void showRepeat(EventRepeatViewData viewData);

        void showVisibility(CalendarEvent.Visibility visibility);



        /**
         * Has exactly the parameters of ModelDelegate.onOperationResult, so a result reported by
         * the model can be passed to the view unchanged.
         */
        void showOperationResult(NotificationBoxType box, EventOperationType type, CalendarEvent.Span span, boolean isServer);

        void showText(String string);

        void setEnabled(boolean flag);

        /**
         * Unlike setEnabled, this sets the enabled state of the calendar section and the attendee
         * section separately.
         */
        void setEnabledFlags(boolean calendarFlag, boolean attendeeFlag);

        void showSelectedIndex(int chooseIndex);

        void setSaveEnabled(boolean enabled);

        void finishPage();

        void showTitle(int res);

        void closeSubPage();

        void showToast(int res);

        int getEventColor();

        void setMaxLength(int res);

        void setEventColor(int res);

        /**
         * Lets the caller ask the view whether it holds input that has not been applied.
         */
        boolean isDirty();

        void showKeyboard();

        String getHint();

        void clearInput();

        void expandPanel();

        void collapsePanel();

        void showCalendarPicker();

        void showTimePicker();

        void showDescriptionEditor();

        void showAttendeePicker();

        void showReminderPicker();

        void showRepeatPicker();

        void showDatePicker();

        void showLocationPicker();

        void showMeetingRoomPicker();

        void showVisibilityPicker();

        void clearFocus();

        void refreshUi();

        void scrollToTop();

        void disableSave();

        void enableSave();



        /**
         * The callbacks the view fires. They cover lifecycle (onResume, onPause, onDestroyView),
         * the back, save and cancel buttons, text and focus changes, selections, keyboard state,
         * the three confirm results and a click for each form section.
         */
        interface ViewDelegate extends IView.IViewDelegate {
            boolean isEditable();

            void onDestroyView();
            void onResume();
            void onPause();

            void onBackClick();
            void onSaveClick();
            void onCancelClick();

            void onCountChanged(int count);
            void onTextChanged();
            void onFocusChanged();


            void onTimeSelected(EventTimeViewData timeViewData);
            void onMeetingRoomSelected(EventMeetingRoomViewData meetingRoomViewData);
            void onIndexSelected(int index);
            void onSelectItem(int index);
            void onPanelToggle();

            void onKeyboardShown();

            void onKeyboardHidden();

            /**
             * The delete, edit and create confirmations share one shape: an operation type, a span
             * and a boolean named network. The matching field in showOperationResult is named
             * isServer.
             */
            void onDeleteConfirmed(EventOperationType type, CalendarEvent.Span span, boolean network);
            void onEditConfirmed(EventOperationType type, CalendarEvent.Span span, boolean network);
            void onCreateConfirmed(EventOperationType type, CalendarEvent.Span span, boolean network);

            void onCalendarClick();
            void onTimeClick();
            void onDescriptionClick();
            void onAttendeeClick();
            void onReminderClick();
            void onRepeatClick();
            void onRepeatEndClick();
            void onLocationClick();
            void onMeetingRoomClick();
            void onVisibilityClick();
        }
    }


    /**
     * The model side: setters and getters for each section's view data, span and notification
     * handling, change and validity queries, and the save and delete operations.
     */
    public interface IEventAppendModel extends IModel {

        boolean isRecurring();

        void notifyChanged();

        void refreshView();

        boolean isChanged();

        boolean isValid();

        void setChooseIndex(int chooseIndex);

        /**
         * Registers the single receiver of every ModelDelegate callback listed below.
         */
        void setModelDelegate(ModelDelegate modelDelegate);

        void setCalendarData(EventCalendarViewData eventCalendarViewData);
        void setTimeData(EventTimeViewData timeViewData);
        void setDescriptionData(EventDescriptionViewData descriptionViewData);
        void setAttendeeData(EventAttendeeViewData attendeeViewData);
        void setLocationData(EventLocationViewData locationViewData);
        void setMeetingRoomData(EventMeetingRoomViewData meetingRoomViewData);
        void setReminderData(EventReminderViewData reminderViewData);
        void setRepeatData(EventRepeatViewData repeatViewData);
        void setRepeatEndData(EventRepeatEndViewData repeatEndViewData);

        /**
         * Takes two parallel ArrayLists, one of attendee ids and one of e-mail addresses, as
         * concrete ArrayList types rather than List.
         */
        void setAttendeeIds(ArrayList<String> alertAttendeeIds, ArrayList<String> alertEmails);

        /**
         * Returns void and hands its result to the callback instead, so the ids are available only
         * once that callback runs.
         */
        void fetchAttendeeIds(List<String> attendees, AppendPresenter.IGetAttendeeIdsCallback<List<String>> callback);


        /**
         * Two families carry view data back: the Changed methods and the Updated methods.
         * Alongside them are lifecycle signals (onStart, onFinish, onProgress, onSuccess,
         * onRefresh), error and message strings, and event load and update notices.
         */
        interface ModelDelegate {
            void onCalendarChanged(EventCalendarViewData viewData);
            void onTimeChanged(EventTimeViewData viewData);
            void onDescriptionChanged(EventDescriptionViewData viewData);
            void onAttendeeChanged(EventAttendeeViewData viewData);
            void onLocationChanged(EventLocationViewData locationViewData);
            void onMeetingRoomChanged(EventMeetingRoomViewData viewData);
            void onReminderChanged(EventReminderViewData viewData);
            /**
             * Repeat data and repeat-end data always arrive as a pair here and in onRepeatUpdated,
             * while the model takes them through separate setters.
             */
            void onRepeatChanged(EventRepeatViewData viewData,EventRepeatEndViewData endViewData);
            void onIndexChanged(int chooseIndex);

            void onStart();
            void onFinish();

            void onError(String msg);
            void onProgress(int max);

            void onSuccess();
            void onRefresh();

            void onEventLoaded(CalendarEvent event);
            void onEventUpdated(CalendarEvent event);

            void onOperationResult(NotificationBoxType box, EventOperationType type, CalendarEvent.Span span, boolean isServer);

            void onTimeUpdated(EventTimeViewData viewData);
            void onDescriptionUpdated(EventDescriptionViewData viewData);
            void onLocationUpdated(EventLocationViewData viewData);
            void onMeetingRoomUpdated(EventMeetingRoomViewData viewData);
            void onRepeatUpdated(EventRepeatViewData viewData, EventRepeatEndViewData endViewData);

            void onMessage(String msg);

            /**
             * The only delegate method that returns a value, so the model can read the title from
             * its delegate.
             */
            String getTitle();

            void onSelectedIndex(int count);

            void onDelete();
            void onNoAttendee();
            void onAttendeeLoadFailed();
            void onSave();
            void onAddAttendee();
            void onAddLocation();
        }

        void setFlags(boolean canApply, boolean isOrganizer);
        void setSpan(CalendarEvent.Span span);

        /**
         * Each span operation (set, update, save) exists in two forms: span only, or span plus a
         * NotificationType.
         */
        void setSpanAndNotification(CalendarEvent.Span span, CalendarEvent.NotificationType notificationType);

        void setNotificationType(CalendarEvent.NotificationType notificationType);

        void updateSpan(CalendarEvent.Span span);

        void updateSpanAndNotification(CalendarEvent.Span span, CalendarEvent.NotificationType notificationType);



        void resetEvent();

        void saveSpan(CalendarEvent.Span span);

        void saveSpanAndNotification(CalendarEvent.Span span, CalendarEvent.NotificationType notificationType);

        void prepareEvent();

        void confirmSpan(CalendarEvent.Span span);

        CalendarEvent getEvent();

        void cancelSpan(CalendarEvent.Span span);

        EventCalendarViewData getCalendarData();

        void loadCalendars();

        EventAttendeeViewData getAttendeeData();

        void loadEvent();

        void applyChanges();

        boolean isCreating();

        boolean isEditing();

        void markEdited();

        boolean isCalendarSelected();

        boolean isRepeatChanged();

        void clearMeetingRoom();

        boolean isReminderChanged();

        boolean isLocationChanged();

        void syncCalendar();

        void clearDescription();

        void updateRepeat();

        boolean isNotificationChanged();

        boolean isTimeChanged();

        EventTimeViewData getTimeData();

        EventMeetingRoomViewData getMeetingRoomData();

        EventRepeatViewData getRepeatData();

        boolean isFree();

        boolean isVisible();

        boolean isMeetingRoomSet();

        boolean isAttendeeSet();

        boolean isRepeatSet();

        boolean isLocationSet();

        void saveEvent();

        void deleteEvent();

        void resetAttendees();

        void resetLocation();

        EventReminderViewData getReminderViewData();

        EventDescriptionViewData getDescriptionViewData();

        boolean isAllDay();

        boolean isRepeatEnabled();

        void clearReminder();

        EventRepeatEndViewData getRepeatEndViewData();

        void clearRepeat();

    }

}
