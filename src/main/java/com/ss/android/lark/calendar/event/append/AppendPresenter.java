/*
 * Drives the event edit page by acting as the go-between for one model, one view and a host
 * activity. A row index from the view picks a sub-page fragment. Each fragment is created on first
 * open, then kept and refreshed on later opens. Each sub page reports back through its own
 * delegate field, which marks the model edited, stores the result, closes the sub page and pushes
 * the value back to the view. AppendModelDelegate carries model callbacks to the view and the
 * activity. The currentFragment field tracks which sub page is on top so that back presses reach
 * it. Attendee picking leaves the page through another module with request code 1 and returns
 * through onActivityResult.
 */
package com.ss.android.lark.calendar.event.append;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.calendar.base.InvalidTimeZoneEvent;
import com.ss.android.lark.calendar.event.append.choosecalendar.ChooseCalendarFragmentCalendar;
import com.ss.android.lark.calendar.event.append.choosecalendar.ChooseCalendarPresenter;
import com.ss.android.lark.calendar.event.append.choosecalendar.EventCalendarViewData;
import com.ss.android.lark.calendar.event.append.choosetime.ChooseTimeFragment;
import com.ss.android.lark.calendar.event.append.choosetime.ChooseTimePresenter;
import com.ss.android.lark.calendar.event.append.choosetime.EventTimeViewData;
import com.ss.android.lark.calendar.event.append.color.ChooseColorFragmentCalendar;
import com.ss.android.lark.calendar.event.append.description.DescriptionFragment;
import com.ss.android.lark.calendar.event.append.description.EventDescriptionViewData;
import com.ss.android.lark.calendar.event.append.editattendee.EditAttendeeFragment;
import com.ss.android.lark.calendar.event.append.editattendee.EditAttendeePresenter;
import com.ss.android.lark.calendar.event.append.editattendee.EventAttendeeViewData;
import com.ss.android.lark.calendar.event.append.location.EventLocationViewData;
import com.ss.android.lark.calendar.event.append.location.LocationFragmentCalendar;
import com.ss.android.lark.calendar.event.append.location.LocationPresenter;
import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.event.append.meetingroom.building.MeetingRoomBuildingFragment;
import com.ss.android.lark.calendar.event.append.meetingroom.building.MeetingRoomBuildingPresenter;
import com.ss.android.lark.calendar.event.append.meetingroom.room.MeetingRoomFragment;
import com.ss.android.lark.calendar.event.append.reminder.EventReminderViewData;
import com.ss.android.lark.calendar.event.append.reminder.ReminderFragment;
import com.ss.android.lark.calendar.event.append.reminder.ReminderPresenter;
import com.ss.android.lark.calendar.event.append.repeat.CustomRepeatFragment;
import com.ss.android.lark.calendar.event.append.repeat.EventRepeatEndViewData;
import com.ss.android.lark.calendar.event.append.repeat.EventRepeatViewData;
import com.ss.android.lark.calendar.event.append.repeat.RepeatEndFragment;
import com.ss.android.lark.calendar.event.append.repeat.RepeatFragmentCalendar;
import com.ss.android.lark.calendar.event.append.scope.EventVisibilityFragmentCalendar;
import com.ss.android.lark.calendar.event.append.status.EventStatusFragmentCalendar;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.EventOperationType;
import com.ss.android.lark.calendar.service.entity.NotificationBoxType;
import com.ss.android.lark.calendar.utils.EventDetailActivityHelper;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历编辑页基础类
 */
public class AppendPresenter extends BasePresenter<IAppendContract.IEventAppendModel
        , IAppendContract.IEventAppendView> {

    /**
     * Bridge to the host activity: every fragment add, show and hide, every result code and every
     * finish goes through it, so the presenter never holds a fragment manager itself.
     */
    private ActivityDependency activityDependency;

    /**
     * Assigned by createModelDelegate inside the constructor, so it exists before any model
     * callback can fire.
     */
    private AppendModelDelegate modelDelegate;
    /**
     * Assigned in createViewDelegate; handleBackPressed calls it directly, so it must be set
     * (through onCreateViewDelegate) before back is handled.
     */
    protected AppendViewDelegate viewDelegate;

    /**
     * Each sub-page field stays null until its page is first opened. The show methods test for
     * null to choose between adding a new fragment and re-showing the kept one.
     */
    private ReminderFragment reminderFragment;
    private RepeatFragmentCalendar repeatFragment;
    private CustomRepeatFragment customRepeatFragment;
    private MeetingRoomBuildingFragment meetingRoomBuildingFragment;
    private MeetingRoomFragment meetingRoomFragment;
    private ChooseCalendarFragmentCalendar calendarFragment;
    private ChooseTimeFragment timeFragment;
    private EditAttendeeFragment attendeeFragment;
    private LocationFragmentCalendar locationFragment;
    private ChooseColorFragmentCalendar colorFragment;
    private EventStatusFragmentCalendar statusFragment;
    private EventVisibilityFragmentCalendar visibilityFragment;
    private DescriptionFragment descriptionFragment;
    private RepeatEndFragment repeatEndFragment;
    /**
     * The sub page currently on top. Each show method sets it, onBackClick clears it, and the two
     * nested-page back handlers point it back to the parent page so the next back press reaches
     * the right page.
     */
    private CalendarBaseEventFragment currentFragment;

    /**
     * Result channel for fetchAttendeeIds: the model calls exactly one of these once its
     * asynchronous id lookup finishes.
     */
    public interface IGetAttendeeIdsCallback<T>{
        void onLoaded(T data);
        void onError(String errorMsg);
    }

    /**
     * Back from the time page only refreshes the main UI rather than closing the sub page. Save
     * marks the model edited before saveTimeData stores and shows the value.
     */
    private ChooseTimePresenter.EventTimeDelegate timeDelegate = new ChooseTimePresenter.EventTimeDelegate() {
        @Override
        public void onBackPressed() {
            getView().refreshUi();
        }

        @Override
        public void onSaveBtnPressed(@NonNull EventTimeViewData eventTimeViewData) {
            getModel().markEdited();
            saveTimeData(eventTimeViewData);
        }
    };
    /**
     * Saving a calendar choice stores the data, resets the event and marks it edited.
     * saveCalendarData then stores the same data again, closes the sub page and shows the chosen
     * calendar.
     */
    private ChooseCalendarPresenter.EventCalendarDelegate calendarDelegate = new ChooseCalendarPresenter.EventCalendarDelegate() {
        @Override
        public void onBackPressed() {
            getView().closeSubPage();
        }

        @Override
        public void onSavePressed(@NonNull EventCalendarViewData eventCalendarViewData) {
            getModel().setCalendarData(eventCalendarViewData);
            getModel().resetEvent();
            getModel().markEdited();
            saveCalendarData(eventCalendarViewData);
        }
    };
    private ReminderPresenter.EventReminderDelegate reminderDelegate = new ReminderPresenter.EventReminderDelegate() {
        @Override
        public void onBackPressed() {
            getView().closeSubPage();
        }

        @Override
        public void onSaveBtnPressed(@NonNull EventReminderViewData eventReminderViewData) {
            getModel().markEdited();
            saveReminderData(eventReminderViewData);
        }
    };
    private LocationPresenter.EventLocationDelegate locationDelegate = new LocationPresenter.EventLocationDelegate() {
        @Override
        public void onBackPressed() {
            getView().closeSubPage();
        }

        @Override
        public void onSaveBtnPressed(@NonNull EventLocationViewData eventLocationViewData) {
            getModel().markEdited();
            saveLocationData(eventLocationViewData);
        }
    };
    private DescriptionFragment.Delegate descriptionDelegate = new DescriptionFragment.Delegate() {
        @Override
        public void onCancel() {
            getView().closeSubPage();
        }

        @Override
        public void onSave(EventDescriptionViewData descriptionViewData) {
            getModel().markEdited();
            saveDescriptionData(descriptionViewData);
        }
    };
    private RepeatEndFragment.Delegate repeatEndDelegate = new RepeatEndFragment.Delegate() {
        @Override
        public void onCancel() {
            getView().closeSubPage();
        }

        @Override
        public void onSave(EventRepeatEndViewData repeatEndViewData) {
            getModel().markEdited();
            saveRepeatEndData(repeatEndViewData);
        }
    };
    /**
     * The custom repeat page sits on top of the repeat page, so back hides it and brings the
     * repeat page back instead of closing the sub-page area. Restoring currentFragment sends the
     * next back press to the repeat page.
     */
    private CustomRepeatFragment.Delegate customRepeatDelegate = new CustomRepeatFragment.Delegate() {
        @Override
        public void onBackPressed() {
            activityDependency.hideFragment(customRepeatFragment);
            activityDependency.showFragment(repeatFragment);
            currentFragment = repeatFragment;
        }

        @Override
        public void onSave(EventRepeatViewData data) {
            getModel().markEdited();
            saveRepeatData(data);
        }
    };
    /**
     * Cancel closes the sub page and a changed rule is saved right away. Choosing a self-defined
     * rule opens the custom repeat page on top, handing it the current view data.
     */
    private RepeatFragmentCalendar.Delegate repeatDelegate = new RepeatFragmentCalendar.Delegate() {
        @Override
        public void onRepeatCancelled() {
            getView().closeSubPage();
        }

        @Override
        public void onRepeatChanged(EventRepeatViewData viewData) {
            getModel().markEdited();
            saveRepeatData(viewData);
        }

        @Override
        public void onSelfDefineClicked(EventRepeatViewData viewData) {
            showCustomRepeatFragment(viewData);
        }
    };

    /**
     * The room list is layered over the building list: back re-shows the building page and makes
     * it current again rather than closing.
     */
    private MeetingRoomFragment.Delegate meetingRoomDelegate = new MeetingRoomFragment.Delegate() {
        @Override
        public void onBackPressed() {
            activityDependency.hideFragment(meetingRoomFragment);
            activityDependency.showFragment(meetingRoomBuildingFragment);
            currentFragment = meetingRoomBuildingFragment;
        }

        // Saving a room prepares the event on the model before the shared meeting-room save path
        // runs, the same order the building page uses.
        @Override
        public void onSavePressed(EventMeetingRoomViewData data) {
            getModel().markEdited();
            getModel().prepareEvent();
            saveMeetingRoomDataFromRoom(data);
        }
    };
    /**
     * Back from the building page still goes through the save path with the page's current data,
     * but unlike onSavePressed it neither marks the model edited nor prepares the event.
     */
    private MeetingRoomBuildingPresenter.Delegate meetingRoomBuildingDelegate = new MeetingRoomBuildingPresenter.Delegate() {
        @Override
        public void onBackPressed(EventMeetingRoomViewData data) {
            saveMeetingRoomBuildingData(data);
        }

        @Override
        public void onSavePressed(EventMeetingRoomViewData data) {
            getModel().markEdited();
            getModel().prepareEvent();
            saveMeetingRoomBuildingData(data);
        }

        // Drilling into a building opens the room list with the rooms passed in, not with the
        // model's meeting-room data.
        @Override
        public void startBoardRoomFragment(EventMeetingRoomViewData rooms) {
            showMeetingRoomFragment(rooms);
        }
    };
    /**
     * Confirm writes attendees straight to the model and view with no save helper. Cancel drops
     * the edit by only closing the sub page.
     */
    private EditAttendeePresenter.EditAttendeeDelegate attendeeDelegate = new EditAttendeePresenter.EditAttendeeDelegate() {
        @Override
        public void onCancel() {
            getView().closeSubPage();
        }

        @Override
        public void onConfirm(EventAttendeeViewData attendeeViewData) {
            getModel().markEdited();
            getModel().setAttendeeData(attendeeViewData);
            getView().closeSubPage();
            getView().showAttendees(attendeeViewData);
        }
    };
    /**
     * Color, status and visibility all write through setCalendarData. They share one calendar view
     * data, so each of these pages sees the others' changes when it is next opened through
     * updateData.
     */
    private ChooseColorFragmentCalendar.Delegate colorDelegate = new ChooseColorFragmentCalendar.Delegate() {
        @Override
        public void onCancel() {
            getView().closeSubPage();
        }

        @Override
        public void onColorSelected(EventCalendarViewData data) {
            getModel().markEdited();
            getModel().setCalendarData(data);
            getView().closeSubPage();
            getView().setEventColor(data.getDisplayEventColor());
        }
    };
    private EventStatusFragmentCalendar.Delegate statusDelegate = new EventStatusFragmentCalendar.Delegate() {
        @Override
        public void onBackRequested() {
            getView().closeSubPage();
        }

        @Override
        public void onStatusChanged(EventCalendarViewData data) {
            getModel().markEdited();
            getModel().setCalendarData(data);
            getView().closeSubPage();
            getView().showCalendar(data);
        }
    };
    private EventVisibilityFragmentCalendar.Delegate visibilityDelegate = new EventVisibilityFragmentCalendar.Delegate() {
        @Override
        public void onBackRequested() {
            getView().closeSubPage();
        }

        @Override
        public void onVisibilityChanged(EventCalendarViewData data) {
            getModel().markEdited();
            getModel().setCalendarData(data);
            getView().closeSubPage();
            getView().showVisibility(data.getVisibility());
        }
    };

    /**
     * Base-class hook; it forwards to createViewDelegate so that subclasses override that method
     * and the viewDelegate field is kept in step.
     */
    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    /**
     * The model delegate is registered right after the base constructor, so the model can report
     * back to this presenter from then on.
     */
    public AppendPresenter(IAppendContract.IEventAppendModel iEventAppendModel
            , IAppendContract.IEventAppendView iEventAppendView
            , ActivityDependency activityDependency) {
        super(iEventAppendModel, iEventAppendView);
        this.activityDependency = activityDependency;

        iEventAppendModel.setModelDelegate(createModelDelegate());
    }

    /**
     * After the base setup, refreshes the repeat state and then branches on whether the event is
     * all day, recurring, and has attendees set. An event that is not all day only has its repeat
     * cleared. For all-day events the recurring branch always dismisses the error and fixes the
     * max length at 12, and then either notifies the model (attendees set) or shows further toasts
     * and refreshes the view. The non-recurring branch either clears the reminder or copies the
     * time-changed and changed flags into the model and view.
     */
    @Override
    public void create() {
        super.create();
        getModel().updateRepeat();
        if (getModel().isAllDay()) {
            if (getModel().isRecurring()) {
                getView().dismissError();
                getView().showToast(7);
                getView().setMaxLength(12);
                if (getModel().isAttendeeSet()) {
                    getModel().notifyChanged();
                } else {
                    getView().showToast(6);
                    getView().showToast(9);
                    getView().showToast(11);
                    getModel().refreshView();
                }
            } else {
                if (getModel().isAttendeeSet()) {
                    getModel().clearReminder();
                    getView().setMaxLength(12);
                    if (getModel().isCalendarSelected()) {
                        getView().showToast(9);
                    }
                } else {
                    // The same two model flags are written into the model first and then, paired
                    // with validity, used to enable view controls. The visibility picker only
                    // opens when the model reports no change.
                    getModel().setFlags(getModel().isTimeChanged(), getModel().isChanged());
                    getView().setEnabledFlags(getModel().isTimeChanged(), getModel().isValid());
                    if (!getModel().isChanged()) {
                        getView().showVisibilityPicker();
                    }
                }
            }
        } else {
            getModel().clearRepeat();
        }
    }

    /**
     * Keeps the created delegate in a field because other presenter methods call its handlers
     * directly, not only through the view.
     */
    protected IAppendContract.IEventAppendView.ViewDelegate createViewDelegate() {
        viewDelegate = new AppendViewDelegate();
        return viewDelegate;
    }

    public void finishPage() {
        getView().finishPage();
    }

    /**
     * When the view is dirty and a sub page is open, back is handed to that page so its own
     * delegate decides what happens. Otherwise onFocusChanged runs, which shows the date picker
     * while creating or editing and otherwise finishes the activity.
     */
    public void handleBackPressed() {
        if (getView().isDirty() && currentFragment != null) {
            currentFragment.onBackPressed();
        } else {
            viewDelegate.onFocusChanged();
        }
    }

    /**
     * The first open adds a new time page tinted with the event color and built from the model's
     * time data. Later opens refresh the kept page with fresh time data before showing it. It
     * talks to activityDependency directly instead of going through showFragment.
     */
    private void showTimeFragment() {
        if (timeFragment == null) {
            timeFragment = new ChooseTimeFragment(timeDelegate, getModel().getTimeData());
            activityDependency.addFragment(timeFragment, getView().getEventColor());
        } else {
            timeFragment.refreshViewData(getModel().getTimeData());
            activityDependency.showFragment(timeFragment);
        }
        currentFragment = timeFragment;
    }

    /**
     * The attendee data is read once and used both to build the page on first open and to refresh
     * the kept page afterwards, so the page always starts from the model's current attendees.
     */
    private void showAttendeeFragment() {
        EventAttendeeViewData attendeeViewData = getModel().getAttendeeData();
        boolean isAddFragment;
        if (attendeeFragment == null) {
            isAddFragment = true;
        } else {
            isAddFragment = false;
        }

        if (isAddFragment) {
            attendeeFragment = new EditAttendeeFragment(attendeeDelegate, attendeeViewData);
        } else {
            attendeeFragment.refreshViewData(attendeeViewData);
        }
        showFragment(attendeeFragment, isAddFragment);
    }

    /**
     * Nothing opens, and currentFragment stays unchanged, when the model has no calendar data. A
     * kept calendar page is shown as it is, with no refresh of its data.
     */
    private void showCalendarFragment() {
        if (getModel().getCalendarData() != null) {
            boolean isAddFragment = false;
            if (calendarFragment == null) {
                isAddFragment = true;
            }

            if (isAddFragment) {
                calendarFragment = new ChooseCalendarFragmentCalendar(calendarDelegate, getModel().getCalendarData());
            }
            showFragment(calendarFragment, isAddFragment);
        }
    }

    private void showReminderFragment() {
        boolean isAddFragment = false;
        if (reminderFragment == null) {
            isAddFragment = true;
        }

        if (isAddFragment) {
            reminderFragment = new ReminderFragment(reminderDelegate, getModel().getReminderViewData());
        } else {
            reminderFragment.setData(getModel().getReminderViewData());
        }
        showFragment(reminderFragment, isAddFragment);
    }

    /**
     * The location page is built with no data and shown as it is on reopen. onCountChanged(6)
     * drops the kept instance, so the next open builds a fresh one.
     */
    private void showLocationFragment() {
        boolean isAddFragment = false;
        if (locationFragment == null) {
            isAddFragment = true;
        }

        if (isAddFragment) {
            locationFragment = new LocationFragmentCalendar(locationDelegate);
        }
        showFragment(locationFragment, isAddFragment);
    }

    /**
     * The building page is hidden first so only the room list is visible. A first open builds the
     * page from the rooms passed in, and a later open refreshes the kept page with them.
     */
    private void showMeetingRoomFragment(EventMeetingRoomViewData data) {
        activityDependency.hideFragment(meetingRoomBuildingFragment);
        boolean isAddFragment = false;
        if (meetingRoomFragment == null) {
            isAddFragment = true;
        }

        if (isAddFragment) {
            meetingRoomFragment = new MeetingRoomFragment(meetingRoomDelegate, data);
            activityDependency.addFragment(meetingRoomFragment, getView().getEventColor());
        } else {
            meetingRoomFragment.refreshData(data);
            activityDependency.showFragment(meetingRoomFragment);
        }
        currentFragment = meetingRoomFragment;
    }

    /**
     * Unlike the room list, the building page is always filled from the model's meeting-room data,
     * whether it is new or kept.
     */
    private void showMeetingRoomBuildingFragment() {
        boolean isAddFragment = false;
        if (meetingRoomBuildingFragment == null) {
            isAddFragment = true;
        }

        if (isAddFragment) {
            meetingRoomBuildingFragment = new MeetingRoomBuildingFragment(meetingRoomBuildingDelegate,
                    getModel().getMeetingRoomData());
        } else {
            meetingRoomBuildingFragment.updateData(getModel().getMeetingRoomData());
        }
        showFragment(meetingRoomBuildingFragment, isAddFragment);
    }

    /**
     * The repeat page is built from or refreshed with the model's repeat data on each open, so a
     * rule saved from the custom page shows up here the next time.
     */
    private void showRepeatFragment() {
        boolean isAddFragment = false;
        if (repeatFragment == null) {
            isAddFragment = true;
        }

        if (isAddFragment) {
            repeatFragment = new RepeatFragmentCalendar(repeatDelegate, getModel().getRepeatData());
        } else {
            repeatFragment.updateData(getModel().getRepeatData());
        }
        showFragment(repeatFragment, isAddFragment);
    }

    /**
     * Follows the same create-or-update pattern with the model's repeat-end data, which
     * saveRepeatData and the meeting-room save path also push to the view.
     */
    private void showRepeatEndFragment() {
        boolean isAddFragment = false;
        if (repeatEndFragment == null) {
            isAddFragment = true;
        }

        if (isAddFragment) {
            repeatEndFragment = new RepeatEndFragment(repeatEndDelegate, getModel().getRepeatEndViewData());
        } else {
            repeatEndFragment.updateData(getModel().getRepeatEndViewData());
        }

        showFragment(repeatEndFragment, isAddFragment);
    }

    private void showDescriptionFragment() {
        boolean isAddFragment = false;
        if (descriptionFragment == null) {
            isAddFragment = true;
        }
        if (isAddFragment) {
            descriptionFragment = new DescriptionFragment(descriptionDelegate, getModel().getDescriptionViewData());
        } else {
            descriptionFragment.updateData(getModel().getDescriptionViewData());
        }
        showFragment(descriptionFragment, isAddFragment);
    }

    /**
     * Visibility, status and color each take the whole calendar view data, not just their own
     * field, and refresh from it on every reopen.
     */
    private void showVisibilityFragment() {
        boolean isAddFragment = false;
        if (visibilityFragment == null) {
            isAddFragment = true;
        }

        if (isAddFragment) {
            visibilityFragment = new EventVisibilityFragmentCalendar(visibilityDelegate, getModel().getCalendarData());
        } else {
            visibilityFragment.updateData(getModel().getCalendarData());
        }
        showFragment(visibilityFragment, isAddFragment);
    }

    private void showStatusFragment() {
        boolean isAddFragment = false;
        if (statusFragment == null) {
            isAddFragment = true;
        }

        if (isAddFragment) {
            statusFragment = new EventStatusFragmentCalendar(statusDelegate, getModel().getCalendarData());
        } else {
            statusFragment.updateData(getModel().getCalendarData());
        }
        showFragment(statusFragment, isAddFragment);
    }

    private void showColorFragment() {
        boolean isAddFragment = false;
        if (colorFragment == null) {
            isAddFragment = true;
        }

        if (isAddFragment) {
            colorFragment = new ChooseColorFragmentCalendar(colorDelegate, getModel().getCalendarData());
        } else {
            colorFragment.updateData(getModel().getCalendarData());
        }
        showFragment(colorFragment, isAddFragment);
    }

    /**
     * Common tail of most show methods: a new fragment is added with the current event color, and
     * a kept one is only shown. The cast means every fragment passed here must extend
     * CalendarBaseEventFragment, or a ClassCastException is thrown.
     */
    private void showFragment(Fragment fragment, boolean isAddFragment) {
        if (isAddFragment) {
            activityDependency.addFragment(fragment, getView().getEventColor());
        } else {
            activityDependency.showFragment(fragment);
        }
        currentFragment = (CalendarBaseEventFragment) fragment;
    }

    /**
     * Only a successful result for request code 1, the code passed to selectGroupStructure, is
     * handled. Both id lists always go to the model, even when empty or missing, and the event is
     * then reloaded. The time picker opens first only when either list has at least one entry. For
     * example, one chatter id and no calendar ids opens the picker, while two empty lists skip it
     * but still reload.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                ArrayList<String> ids = data.getStringArrayListExtra("param_chatter_ids");
                ArrayList<String> calendarIds = data.getStringArrayListExtra("param_chat_ids_for_calendar");
                if (CollectionUtils.isNotEmpty(ids) || CollectionUtils.isNotEmpty(calendarIds)) {
                    getView().showTimePicker();
                }
                getModel().setAttendeeIds(ids, calendarIds);
                getModel().loadEvent();
            }
        }
    }

    /**
     * Unlike the other save helpers this one does not close the sub page; it refreshes the whole
     * UI and then shows the new time.
     */
    private void saveTimeData(@NonNull EventTimeViewData eventTimeViewData) {
        getModel().setTimeData(eventTimeViewData);
        getView().refreshUi();
        getView().showTime(eventTimeViewData);
    }

    private void saveCalendarData(@NonNull EventCalendarViewData eventCalendarViewData) {
        getModel().setCalendarData(eventCalendarViewData);
        getView().closeSubPage();
        getView().showCalendar(eventCalendarViewData);
    }

    /**
     * Services the host activity must supply. addFragment takes a color because new sub pages are
     * tinted with the event color, while showFragment and hideFragment only toggle fragments that
     * are already added.
     */
    public interface ActivityDependency {
        Activity getActivity();

        void addFragment(Fragment fragment, int color);

        void showFragment(Fragment fragment);

        void hideFragment(Fragment fragment);

        void finishActivity();

        void dismissPicker();

        void setResult(int resultCode);

        void setResult(int resultCode, Intent content);
    }

    /**
     * The sub page closes before the model is updated. When no reminder is left set, index 5 is
     * selected on both the view and the model, the same index onIndexSelected maps to the reminder
     * page.
     */
    private void saveReminderData(@NonNull EventReminderViewData eventReminderViewData) {
        getView().closeSubPage();
        getModel().setReminderData(eventReminderViewData);
        if (eventReminderViewData.hasSetReminder()) {
            getView().showReminder(eventReminderViewData);
        } else {
            getView().showSelectedIndex(5);
            getModel().setChooseIndex(5);
        }
    }

    /**
     * Stores the location, closes the sub page and shows the saved value; there is no empty-value
     * branch here, unlike reminder and description.
     */
    private void saveLocationData(@NonNull EventLocationViewData eventLocationViewData) {
        getModel().setLocationData(eventLocationViewData);
        getView().closeSubPage();
        getView().showLocation(eventLocationViewData);
    }

    /**
     * An empty description does not show blank text; it selects index 11, the description page's
     * own index in onIndexSelected, on both the view and the model.
     */
    private void saveDescriptionData(@NonNull EventDescriptionViewData descriptionViewData) {
        getModel().setDescriptionData(descriptionViewData);
        getView().closeSubPage();
        if (descriptionViewData.hasDescription()) {
            getView().showDescription(descriptionViewData);
        } else {
            getView().showSelectedIndex(11);
            getModel().setChooseIndex(11);
        }
    }

    private void saveRepeatEndData(@NonNull EventRepeatEndViewData data) {
        getModel().setRepeatEndData(data);
        getView().closeSubPage();
        getView().showRepeatEnd(data);
    }

    /**
     * The repeat page is hidden before the custom page appears, so the two never show at once. The
     * custom page takes the repeat page's data, not the model's.
     */
    private void showCustomRepeatFragment(EventRepeatViewData data) {
        activityDependency.hideFragment(repeatFragment);
        boolean isAddFragment = false;
        if (customRepeatFragment == null) {
            isAddFragment = true;
        }

        if (isAddFragment) {
            customRepeatFragment = new CustomRepeatFragment(customRepeatDelegate, data);
            activityDependency.addFragment(customRepeatFragment, getView().getEventColor());
        } else {
            customRepeatFragment.refreshData(data);
            activityDependency.showFragment(customRepeatFragment);
        }
        currentFragment = customRepeatFragment;
    }

    /**
     * The check reads the model's stored repeat data after the write, not the argument. When a
     * rule is set, the meeting room is cleared only if the event is either not all day or all day
     * with attendees, and the reminder changed and repeat is enabled. For example, an all-day
     * event with no attendees keeps its room. The repeat-end row is refreshed after a rule is set.
     * With no rule, index 9, the repeat page's index, is selected on both the view and the model.
     */
    private void saveRepeatData(@NonNull EventRepeatViewData data) {
        getModel().setRepeatData(data);
        getView().closeSubPage();
        if (getModel().getRepeatData().hasSetRepeatRule()) {
            getView().showRepeat(data);
            if ((!getModel().isAllDay()
                || (getModel().isAllDay()
                    && getModel().isAttendeeSet()))
                && getModel().isReminderChanged()
                && getModel().isRepeatEnabled()) {
                getModel().clearMeetingRoom();
            }
            getView().showRepeatEnd(getModel().getRepeatEndViewData());
        } else {
            getView().showSelectedIndex(9);
            getModel().setChooseIndex(9);
        }
    }

    /**
     * Building-page saves and room-page saves share one save path, so both follow the same
     * clearing rules.
     */
    private void saveMeetingRoomBuildingData(@Nullable EventMeetingRoomViewData data) {
        saveMeetingRoomData(data);
    }

    /**
     * The data is stored first so the later checks see it. A changed reminder with a repeat set
     * may clear the room (same all-day and attendee condition as saveRepeatData, plus repeat
     * enabled), and it always resets attendees and refreshes the repeat end. A non-repeating
     * all-day event with no attendees and a changed time has its attendees and location reset. The
     * view then shows the data passed in.
     */
    private void saveMeetingRoomData(EventMeetingRoomViewData data) {
        getModel().setMeetingRoomData(data);
        if (getModel().isReminderChanged() && getModel().isRepeatSet()) {
            if ((!getModel().isAllDay()
                    || (getModel().isAllDay()
                    && getModel().isAttendeeSet()))
                    && getModel().isRepeatEnabled()) {
                getModel().clearMeetingRoom();
            }
            getModel().resetAttendees();
            getView().showRepeatEnd(getModel().getRepeatEndViewData());
        }

        if (!getModel().isRepeatSet() && getModel().isAllDay()
                && !getModel().isAttendeeSet()
                && getModel().isTimeChanged()) {
            getModel().isLocationChanged();
            getModel().resetAttendees();
            getModel().resetLocation();
        }
        getView().closeSubPage();
        getView().showMeetingRoom(data);
    }

    private void saveMeetingRoomDataFromRoom(EventMeetingRoomViewData data) {
        saveMeetingRoomData(data);
    }

    /**
     * Keeps the delegate in a field as well as returning it for setModelDelegate.
     */
    private IAppendContract.IEventAppendModel.ModelDelegate createModelDelegate() {
        modelDelegate = new AppendModelDelegate();
        return modelDelegate;
    }

    /**
     * Collects the calendar id of each displayed attendee and asks the model to turn them into
     * chatter ids. Success opens the group picker with those ids preselected, while an error still
     * opens it, just with nothing preselected. Both paths check that the view still exists because
     * the answer arrives asynchronously, and both use request code 1, which onActivityResult
     * handles.
     */
    private void fetchAttendeeIds(boolean isAddChatter) {
        List<CalendarEventAttendee> attendees = getModel().getAttendeeData().getDisplayAttendees();
        List<String> ids = new ArrayList<>();
        for (CalendarEventAttendee attendee: attendees) {
            ids.add(attendee.getAttendeeCalendarId());
        }
        getModel().fetchAttendeeIds(ids, new IGetAttendeeIdsCallback<List<String>>() {
            @Override
            public void onLoaded(List<String> chatterIds) {
                if (getView() != null) {
                    ArrayList<String> chooseIds = new ArrayList<>(chatterIds);
                    LarkModuleManager.getModule(IOldAppModule.class)
                            .selectGroupStructure(activityDependency.getActivity(),
                                    chooseIds, isAddChatter, 1);
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    ArrayList<String> chooseIds = new ArrayList<>();
                    LarkModuleManager.getModule(IOldAppModule.class)
                            .selectGroupStructure(activityDependency.getActivity(),
                                    chooseIds, isAddChatter, 1);
                }
            }
        });
    }

    /**
     * Receives user actions from the view and turns them into sub-page navigation, model span and
     * notification updates, or view changes.
     */
    class AppendViewDelegate implements IAppendContract.IEventAppendView.ViewDelegate {

        /**
         * Maps a row index to its sub page; an index with no case, such as 2 or 8, does nothing.
         * The same numbers return in the save helpers (5, 9, 11) and in onCountChanged (6).
         */
        @Override
        public void onIndexSelected(int index) {
            switch (index) {
                case 4:
                    showCalendarFragment();
                    break;
                case 1:
                    showTimeFragment();
                    break;
                case 3:
                    showAttendeeFragment();
                    break;
                case 9:
                    showRepeatFragment();
                    break;
                case 10:
                    showRepeatEndFragment();
                    break;
                case 7:
                    showMeetingRoomBuildingFragment();
                    break;
                case 6:
                    showLocationFragment();
                    break;
                case 11:
                    showDescriptionFragment();
                    break;
                case 5:
                    showReminderFragment();
                    break;
                case 15:
                    showVisibilityFragment();
                    break;
                case 14:
                    showStatusFragment();
                    break;
                case 13:
                    showColorFragment();
                    break;
                default:
                    break;
            }
        }

        /**
         * Hides whatever sub page is on top and clears the tracking field, so a later back press
         * without a page falls through to onFocusChanged.
         */
        @Override
        public void onBackClick() {
            if (currentFragment != null) {
                activityDependency.hideFragment(currentFragment);
            }
            currentFragment = null;
        }

        /**
         * Any selection dismisses the picker first, but only index 2 goes on. Adding chatters is
         * allowed unless the loaded event is a meeting, and a missing event counts as allowed.
         * All-day events with attendees shown take the asynchronous id lookup; everything else
         * preselects the model's attendee ids directly.
         */
        @Override
        public void onSelectItem(int index) {
            activityDependency.dismissPicker();
            if (index == 2) {
                boolean isAddChatter;
                if (getModel().getEvent() == null
                        || !CalendarEvent.Type.MEETING.equals(getModel().getEvent().getType())) {
                    isAddChatter = true;
                } else {
                    isAddChatter = false;
                }

                if (getModel().isAllDay() && !getModel().getAttendeeData().getDisplayAttendees().isEmpty()) {
                    fetchAttendeeIds(isAddChatter);
                } else {
                    ArrayList<String> chooseIds = new ArrayList<>(getModel().getAttendeeData().getAttendeeIds());
                    LarkModuleManager.getModule(IOldAppModule.class)
                            .selectGroupStructure(activityDependency.getActivity(), chooseIds, isAddChatter,
                                    1);
                }
            }
        }

        /**
         * Only all-day events go through the decision tree below; other events just load
         * calendars. Recurring all-day events expand the panel when a meeting room is set and
         * otherwise cancel with no span. Non-recurring ones choose on meeting room, attendees,
         * calendar, location and repeat state among expanding the panel, changing the save button,
         * clearing focus or setting a span.
         */
        @Override
        public void onSaveClick() {
            if (getModel().isAllDay()) {
                if (getModel().isRecurring()) {
                    if (getModel().isMeetingRoomSet()) {
                        getView().expandPanel();
                    } else {
                        getModel().cancelSpan(CalendarEvent.Span.NONE_SPAN);
                    }
                } else {
                    if (getModel().isMeetingRoomSet()) {
                        if (getModel().isAttendeeSet()) {
                            getView().expandPanel();
                        } else {
                            if (getModel().isLocationChanged()) {
                                // Here the save button follows whether the repeat end date is
                                // valid, so an invalid end date keeps save disabled.
                                boolean isDateValidate = getModel().getRepeatEndViewData().isEndDateValidate();
                                getView().setSaveEnabled(isDateValidate);
                            } else {
                                getModel().updateSpan(CalendarEvent.Span.ALL_EVENTS);
                            }
                        }
                    } else {
                        if (getModel().isAttendeeSet()) {
                            if (getModel().isCalendarSelected() && getModel().isLocationSet()) {
                                getView().clearFocus();
                            } else {
                                getModel().setSpan(CalendarEvent.Span.NONE_SPAN);
                            }
                        } else {
                            if (getModel().isCalendarSelected() && getModel().isLocationSet() && !getModel().isRepeatChanged()) {
                                getView().setSaveEnabled(true);
                            } else  {
                                getModel().updateSpan(CalendarEvent.Span.NONE_SPAN);
                            }
                        }
                    }
                }
            } else {
                getModel().loadCalendars();
            }
        }

        /**
         * The next three handlers act on timeFragment, which is only assigned in showTimeFragment,
         * so they rely on the time page having been opened first.
         */
        @Override
        public void onCancelClick() {
            timeFragment.checkAndSaveData();
        }

        @Override
        public void onDescriptionClick() {
            timeFragment.dismissTimeWheels();
        }

        @Override
        public void onLocationClick() {
            timeFragment.showTimeWheels();
        }

        /**
         * Count 6 is the location page's index; clearing the kept fragment forces a new location
         * page on the next open. The count is then stored as the chosen index either way.
         */
        @Override
        public void onCountChanged(int count) {
            if (count == 6) {
                locationFragment = null;
            }
            getModel().setChooseIndex(count);
        }

        @Override
        public void onMeetingRoomSelected(EventMeetingRoomViewData data) {
            getModel().setMeetingRoomData(data);
        }

        @Override
        public void onTimeSelected(EventTimeViewData data) {
            getModel().setTimeData(data);
        }

        /**
         * Closes the whole page through the activity; onFocusChanged also ends up here when the
         * model is neither creating nor editing.
         */
        @Override
        public void onAttendeeClick() {
            activityDependency.finishActivity();
        }

        /**
         * Recurring events only clear the input or show the keyboard, depending on the meeting
         * room. Free events choose between the description editor, clearing input, saving with no
         * span, enabling save or scrolling to top from meeting room, visibility and calendar
         * state. Other events act only when the notification changed, opening one of four pickers
         * from meeting room, visibility, calendar and repeat-change state.
         */
        @Override
        public void onReminderClick() {
            if (getModel().isRecurring()) {
                if (getModel().isMeetingRoomSet()) {
                    getView().clearInput();
                } else {
                    getView().showKeyboard();
                }
            } else {
                if (getModel().isFree()) {
                    if (getModel().isMeetingRoomSet()) {
                        if (getModel().isVisible()) {
                            getView().showDescriptionEditor();
                        } else {
                            getView().clearInput();
                        }
                    } else {
                        if (getModel().isVisible() && !getModel().isCalendarSelected()) {
                            getModel().saveSpan(CalendarEvent.Span.NONE_SPAN);
                        } else if (getModel().isCalendarSelected()) {
                            if (getModel().isVisible()) {
                                getView().enableSave();
                            } else {
                                getView().scrollToTop();
                            }
                        } else {
                            getModel().saveSpan(CalendarEvent.Span.NONE_SPAN);
                        }
                    }
                } else {
                    if (getModel().isNotificationChanged()) {
                        if (getModel().isMeetingRoomSet()) {
                            if (getModel().isVisible()) {
                                getView().showMeetingRoomPicker();
                            } else {
                                getView().showReminderPicker();
                            }
                        } else {
                            if (getModel().isVisible()) {
                                if (getModel().isCalendarSelected() && !getModel().isRepeatChanged()) {
                                    getView().showMeetingRoomPicker();
                                } else {
                                    getView().showAttendeePicker();
                                }
                            } else {
                                if (getModel().isCalendarSelected() && !getModel().isRepeatChanged()) {
                                    getView().showReminderPicker();
                                } else {
                                    getView().showCalendarPicker();
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * The next three handlers share one pattern: recurring events confirm a span, others save
         * it. They cover THIS_EVENT, FUTURE_EVENTS and ALL_EVENTS in that order.
         */
        @Override
        public void onRepeatClick() {
            if (getModel().isRecurring()) {
                getModel().confirmSpan(CalendarEvent.Span.THIS_EVENT);
            } else {
                getModel().saveSpan(CalendarEvent.Span.THIS_EVENT);
            }
        }

        @Override
        public void onCalendarClick() {
            if (getModel().isRecurring()) {
                getModel().confirmSpan(CalendarEvent.Span.FUTURE_EVENTS);
            } else {
                getModel().saveSpan(CalendarEvent.Span.FUTURE_EVENTS);
            }
        }

        @Override
        public void onTimeClick() {
            if (getModel().isRecurring()) {
                getModel().confirmSpan(CalendarEvent.Span.ALL_EVENTS);
            } else {
                getModel().saveSpan(CalendarEvent.Span.ALL_EVENTS);
            }
        }

        /**
         * The next three use the cancel and set pair instead: recurring events cancel the span and
         * others set it, again this event, future events, then all events.
         */
        @Override
        public void onVisibilityClick() {
            if (getModel().isRecurring()) {
                getModel().cancelSpan(CalendarEvent.Span.THIS_EVENT);
            } else {
                getModel().setSpan(CalendarEvent.Span.THIS_EVENT);
            }
        }

        @Override
        public void onMeetingRoomClick() {
            if (getModel().isRecurring()) {
                getModel().cancelSpan(CalendarEvent.Span.FUTURE_EVENTS);
            } else {
                getModel().setSpan(CalendarEvent.Span.FUTURE_EVENTS);
            }
        }

        @Override
        public void onRepeatEndClick() {
            if (getModel().isRecurring()) {
                getModel().cancelSpan(CalendarEvent.Span.ALL_EVENTS);
            } else {
                getModel().setSpan(CalendarEvent.Span.ALL_EVENTS);
            }
        }

        /**
         * Back ends here when no dirty sub page is open. A page that is creating or editing shows
         * the date picker, and otherwise the activity finishes.
         */
        @Override
        public void onFocusChanged() {
            if (getModel().isCreating() || getModel().isEditing()) {
                getView().showDatePicker();
            } else {
                onAttendeeClick();
            }
        }

        /**
         * Recurring events only confirm an empty span, while others also reset the notification
         * type to the default.
         */
        @Override
        public void onTextChanged() {
            if (getModel().isRecurring()) {
                getModel().confirmSpan(CalendarEvent.Span.NONE_SPAN);
            } else {
                getModel().updateSpanAndNotification(CalendarEvent.Span.NONE_SPAN,
                        CalendarEvent.NotificationType.DEFAULT_NOTIFICATION_TYPE);
            }
        }

        @Override
        public void onKeyboardShown() {
            getModel().applyChanges();
        }

        @Override
        public void onKeyboardHidden() {
            getModel().syncCalendar();
        }

        @Override
        public void onPanelToggle() {
            getModel().clearDescription();
        }

        @Override
        public boolean isEditable() {
            return getModel().isValid();
        }

        /**
         * Resume and pause push opposite spans to the model: this event on resume, all events on
         * pause.
         */
        @Override
        public void onResume() {
            getModel().updateSpan(CalendarEvent.Span.THIS_EVENT);
        }

        @Override
        public void onPause() {
            getModel().updateSpan(CalendarEvent.Span.ALL_EVENTS);
        }

        /**
         * The event is saved before the repeat-end row is redrawn from the model, so the row
         * reflects the saved state.
         */
        @Override
        public void onDestroyView() {
            getModel().saveEvent();
            getView().showRepeatEnd(getModel().getRepeatEndViewData());
        }

        /**
         * Delete, edit and create confirmations differ only in the notification type they hand to
         * applyOperation: send, none and default.
         */
        @Override
        public void onDeleteConfirmed(EventOperationType eventOperationType, CalendarEvent.Span span, boolean sendPush) {
            applyOperation(CalendarEvent.NotificationType.SEND_NOTIFICATION,
                    eventOperationType,
                    span,
                    sendPush);
        }

        @Override
        public void onEditConfirmed(EventOperationType eventOperationType, CalendarEvent.Span span, boolean sendPush) {
            applyOperation(CalendarEvent.NotificationType.NO_NOTIFICATION,
                    eventOperationType,
                    span,
                    sendPush);
        }

        /**
         * A delete operation with no span coming from the create dialog is not applied. Instead it
         * opens the location picker when the event is visible, and otherwise the keyboard.
         */
        @Override
        public void onCreateConfirmed(EventOperationType eventOperationType, CalendarEvent.Span span, boolean sendPush) {
            if (eventOperationType == EventOperationType.OP_DELETE_EVENT
                    && span == CalendarEvent.Span.NONE_SPAN) {
                if (getModel().isVisible()) {
                    getView().showLocationPicker();
                } else {
                    getView().showKeyboard();
                }
            } else {
                applyOperation(CalendarEvent.NotificationType.DEFAULT_NOTIFICATION_TYPE,
                        eventOperationType,
                        span,
                        sendPush);
            }
        }

        /**
         * For a create operation only the notification type is stored; span and sendPush are
         * ignored. Delete updates span and notification together. Edit uses setSpanAndNotification
         * when a push is to be sent and saveSpanAndNotification when not. Any other operation type
         * changes nothing.
         */
        private void applyOperation(CalendarEvent.NotificationType notificationType,
                                    EventOperationType eventOperationType,
                                    CalendarEvent.Span span,
                                    boolean sendPush) {
            if (eventOperationType == EventOperationType.OP_CREATE_EVENT) {
                getModel().setNotificationType(notificationType);
            } else {
                if (eventOperationType == EventOperationType.OP_DELETE_EVENT) {
                    getModel().updateSpanAndNotification(span, notificationType);
                } else if (eventOperationType == EventOperationType.OP_EDIT_EVENT) {
                    if (sendPush) {
                        getModel().setSpanAndNotification(span, notificationType);
                    } else {
                        getModel().saveSpanAndNotification(span, notificationType);
                    }
                }
            }
        }
    }

    /**
     * Receives model events and turns them into view updates, toasts, activity results or
     * finishing the activity.
     */
    class AppendModelDelegate implements IAppendContract.IEventAppendModel.ModelDelegate {

        @Override
        public void onCalendarChanged(EventCalendarViewData data) {
            getView().showCalendar(data);
        }

        /**
         * A string is shown before the activity finishes, so the message comes up as the page
         * closes.
         */
        @Override
        public void onSuccess() {
            getView().showTitle(R.string.Calendar_Toast_CalError);
            activityDependency.finishActivity();
        }

        @Override
        public void onTimeChanged(EventTimeViewData data) {
            getView().showTime(data);
        }

        @Override
        public void onOperationResult(NotificationBoxType notificationBoxType,
                                      EventOperationType eventOperationType,
                                      CalendarEvent.Span span,
                                      boolean error) {
            getView().showOperationResult(notificationBoxType, eventOperationType, span, error);
        }

        /**
         * Opens the detail page for the loaded event before finishing, so the user lands on the
         * event rather than back on the list.
         */
        @Override
        public void onEventLoaded(CalendarEvent data) {
            EventDetailActivityHelper.startEventDetail(activityDependency.getActivity(), data);
            activityDependency.finishActivity();
        }

        /**
         * Three outcomes: 10011 shows the save-limit string, 100012 posts an InvalidTimeZoneEvent
         * on the event bus with no toast, and any other code shows the failed-to-save string. For
         * example, 500 shows failed-to-save.
         */
        @Override
        public void onIndexChanged(int errorCode) {
            if (errorCode != 10011) {
                if (errorCode != 100012) {
                    getView().showTitle(R.string.Calendar_Toast_FailedToSave);
                } else {
                    EventBus.getDefault().trigger(new InvalidTimeZoneEvent());
                }
            } else {
                getView().showTitle(R.string.Calendar_Edit_SaveLimit);
            }
        }

        /**
         * All-day events show attendees with a flag that is true only when the time changed and
         * the event is not recurring. Other events show the plain attendee list.
         */
        @Override
        public void onAttendeeChanged(EventAttendeeViewData data) {
            if (getModel().isAllDay()) {
                boolean addFlag = getModel().isTimeChanged() && !getModel().isRecurring();
                getView().showAttendeesWithFlag(data, addFlag);
            } else {
                getView().showAttendees(data);
            }
        }

        @Override
        public void onStart() {
            getView().showTitle(R.string.Calendar_Toast_GuestError);
            activityDependency.finishActivity();
        }

        /**
         * Forwards the model's chosen index to the view, the same index setChooseIndex stores from
         * the save helpers.
         */
        @Override
        public void onSelectedIndex(int index) {
            getView().showChooseIndex(index);
        }

        /**
         * The model takes its title from the view's hint text.
         */
        @Override
        public String getTitle() {
            return getView().getHint();
        }

        @Override
        public void onError(String s) {
            getView().showText(s);
        }

        @Override
        public void onMeetingRoomChanged(EventMeetingRoomViewData data) {
            getView().showMeetingRoom(data);
        }

        @Override
        public void onLocationChanged(EventLocationViewData data) {
            getView().showLocation(data);
        }

        @Override
        public void onReminderChanged(EventReminderViewData data) {
            getView().showReminder(data);
        }

        @Override
        public void onDescriptionChanged(EventDescriptionViewData data) {
            getView().showDescription(data);
        }

        /**
         * Repeat and repeat end are always redrawn together because the end row depends on the
         * rule.
         */
        @Override
        public void onRepeatChanged(EventRepeatViewData data, EventRepeatEndViewData endViewData) {
            getView().showRepeat(data);
            getView().showRepeatEnd(endViewData);
        }

        /**
         * Sets result code 2 with no data and closes; onEventUpdated instead uses code 3 and
         * attaches the event under "editCalendarEventResult" for the caller to read.
         */
        @Override
        public void onRefresh() {
            activityDependency.setResult(2);
            activityDependency.finishActivity();
        }

        @Override
        public void onMessage(String message) {
            getView().showText(message);
            getView().collapsePanel();
        }

        @Override
        public void onEventUpdated(CalendarEvent data) {
            Intent intent = new Intent();
            intent.putExtra("editCalendarEventResult", data);
            activityDependency.setResult(3, intent);
            activityDependency.finishActivity();
        }

        /**
         * Same code check as onIndexChanged but with no bus branch: only 10011 shows the
         * save-limit string, and any other value, 100012 included, shows failed-to-save.
         */
        @Override
        public void onProgress(int result) {
            if (result == 10011) {
                getView().showTitle(R.string.Calendar_Edit_SaveLimit);
            } else {
                getView().showTitle(R.string.Calendar_Toast_FailedToSave);
            }
        }

        @Override
        public void onNoAttendee() {
            getView().showRepeatPicker();
        }

        @Override
        public void onAttendeeLoadFailed() {
            getView().showTitle(R.string.Calendar_Toast_GuestError);
            activityDependency.finishActivity();
        }

        @Override
        public void onDelete() {
            getView().showTitle(R.string.Calendar_Common_DeleteFailedTip);
            activityDependency.finishActivity();
        }

        @Override
        public void onSave() {
            getView().showToast(7);
        }

        @Override
        public void onAddAttendee() {
            getView().setMaxLength(7);
        }

        @Override
        public void onAddLocation() {
            getView().showRepeatEnd(getModel().getRepeatEndViewData());
        }

        /**
         * Showing updated time also disables save, while the repeat update below hides the
         * progress that the location update shows.
         */
        @Override
        public void onTimeUpdated(EventTimeViewData data) {
            getView().showTime(data);
            getView().disableSave();
        }

        @Override
        public void onLocationUpdated(EventLocationViewData data) {
            getView().showLocation(data);
            getView().showProgress();
        }

        @Override
        public void onRepeatUpdated(EventRepeatViewData data, EventRepeatEndViewData endViewData) {
            getView().showRepeat(data);
            getView().showRepeatEnd(endViewData);
            getView().hideProgress();
        }

        @Override
        public void onDescriptionUpdated(EventDescriptionViewData data) {
            getView().showDescription(data);
            getView().showError();
        }

        /**
         * Uses the same flag rule as onAttendeeChanged, true only when the time changed and the
         * event is not recurring, but applies it whether or not the event is all day.
         */
        @Override
        public void onMeetingRoomUpdated(EventMeetingRoomViewData data) {
            boolean addFlag = getModel().isTimeChanged() && !getModel().isRecurring();
            getView().showMeetingRoomWithFlag(data, addFlag);
        }

        @Override
        public void onFinish() {
            getView().showRepeatPicker();
        }
    }
}
