/*
 * Scrollable event form that binds a summary field, a bar of addable features and one container
 * per feature: time, calendar, attendees, meeting room, location, reminder, repeat and
 * description. A caller sets an OnItemClicked callback, which is passed to most containers and
 * receives time changes and feature additions and removals. Showing a feature makes its container
 * visible and hides its bar item by action code. Hiding it reverses this through
 * hideFeatureListener, which asks the callback whether the bar item may return. endDateValid, set
 * by showRepeatEnd, decides how the repeat container reacts to the description.
 */
package com.ss.android.lark.calendar.event.append;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.calendarView.widget.SearchBar;
import com.ss.android.lark.calendar.event.append.choosecalendar.EventCalendarViewData;
import com.ss.android.lark.calendar.event.append.choosetime.EventTimeViewData;
import com.ss.android.lark.calendar.event.append.description.EventDescriptionViewData;
import com.ss.android.lark.calendar.event.append.editattendee.EventAttendeeViewData;
import com.ss.android.lark.calendar.event.append.location.EventLocationViewData;
import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.event.append.reminder.EventReminderViewData;
import com.ss.android.lark.calendar.event.append.repeat.EventRepeatEndViewData;
import com.ss.android.lark.calendar.event.append.repeat.EventRepeatViewData;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.util.KeyboardUtils;

/**
 * 日程详情界面,包含日程的各种属性和搜索框
 */

public class AppendEventDetailView extends ScrollView {

    @BindView(R.id.event_feature_container)
    EventFeatureContainer mEventFeatureContainer;
    @BindView(R.id.event_time_container)
    EventTimeContainer mEventTimeContainer;
    @BindView(R.id.event_calendar_container)
    EventCalendarContainer mEventCalendarContainer;
    @BindView(R.id.event_attendee_container)
    EventAttendeeContainer mEventAttendeeContainer;
    @BindView(R.id.event_boardroom_container)
    EventMeetingroomContainer mEventMeetingRoomContainer;
    @BindView(R.id.event_location_container)
    EventLocationContainer mEventLocationContainer;
    @BindView(R.id.event_reminder_container)
    EventReminderContainer mEventReminderContainer;
    @BindView(R.id.search_bar)
    SearchBar mSearchBar;
    @BindView(R.id.event_repeat_container)
    EventRepeatContainer mEventRepeatContainer;
    @BindView(R.id.event_description_container)
    EventDescriptionContainer mEventDescriptionContainer;

    @BindView(R.id.summary_time_divider)
    View mSummaryTimeDivider;
    @BindView(R.id.ll_content)
    ViewGroup mContent;

    /**
     * True only after showRepeatEnd reports a valid end date. While false, showDescription and the
     * description's max-count event both update the repeat container's invalid-date display.
     */
    private boolean endDateValid = false;
    /**
     * The listeners below dereference this without a null check, so setOnItemClickedCallBack must
     * run before any container fires them.
     */
    private OnItemClicked itemClickedCallback;
    /**
     * Start and end selection are ignored. Confirming reports feature code 1 as added, and each
     * change is forwarded as new time data.
     */
    private EventTimeContainer.ITimeChosen timeChosenListener = new EventTimeContainer.ITimeChosen() {
        @Override
        public void onStartTimeSelected() {

        }

        @Override
        public void onEndTimeSelected() {

        }

        @Override
        public void onTimeConfirmed() {
            itemClickedCallback.onFeatureAdded(1);
        }

        @Override
        public void onTimeChanged(EventTimeViewData data) {
            itemClickedCallback.onTimeClicked(data);
        }
    };
    /**
     * Runs whenever a feature container is hidden, either by its own listener or through
     * hideFeature. The removal is reported first, then the callback decides whether the bar item
     * comes back.
     */
    private OnHideFeatureListener hideFeatureListener = new OnHideFeatureListener() {
        @Override
        public void onHideFeature(int actionCode) {
            itemClickedCallback.onFeatureRemoved(actionCode);
            if (itemClickedCallback.canShowFeature(actionCode)) {
                mEventFeatureContainer.showItem(actionCode);
            }
        }
    };
    /**
     * Registered on the description container; the repeat max-day tip appears only while the end
     * date is invalid.
     */
    private OnShowMaxDayNumListener showMaxDayNumListener = new OnShowMaxDayNumListener() {
        @Override
        public void onShowMaxDayNum() {
            if (!endDateValid) {
                mEventRepeatContainer.showMaxDayNumTip();
            }
        }
    };

    public AppendEventDetailView(@NonNull Context context) {
        this(context, null);
    }

    public AppendEventDetailView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        // With attachToRoot true, inflate returns this ScrollView itself, so the bind call below
        // binds this view's fields against its own hierarchy.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_append_event_detail, this, true);
        ButterKnife.bind(contentView, this);
        setBackgroundColor(context.getResources().getColor(R.color.gray_f7));
        setVerticalScrollBarEnabled(false);
        // Focus is placed on the content container so the summary's text field does not take
        // initial focus.
        mContent.setFocusable(true);
        mContent.setFocusableInTouchMode(true);
        mContent.requestFocus();
        // Caps the summary at 400 characters.
        mSearchBar.setFilters(new InputFilter[]{new InputFilter.LengthFilter(400)});
        mSearchBar.setStyle(R.style.AppendViewEditText);
        mSearchBar.setHint(R.string.Calendar_Edit_AddTitle);
        mSearchBar.setSearchIconVisibility(View.GONE);
        mEventTimeContainer.setOnTimeChosenCallback(timeChosenListener);
        mEventTimeContainer.setChangeBackgroundColor(false);
        // Each hideable container reports its own hiding through the same listener that
        // hideFeature uses.
        mEventReminderContainer.setVisibilityListener(hideFeatureListener);
        mEventLocationContainer.setVisibilityListener(hideFeatureListener);
        mEventMeetingRoomContainer.setVisibilityListener(hideFeatureListener);
        mEventRepeatContainer.setVisibilityListener(hideFeatureListener);
        mEventDescriptionContainer.setVisibilityListener(hideFeatureListener);
        mEventDescriptionContainer.setShowMaxNumListener(showMaxDayNumListener);
    }

    /**
     * Delegates to the description container's clearContent, not to any focus call.
     */
    public void clearDescriptionFocus() {
        mEventDescriptionContainer.clearContent();
    }

    public void setOnItemClickedCallBack(OnItemClicked itemClickedCallback) {
        this.itemClickedCallback = itemClickedCallback;
        // The calendar, feature bar and feature containers all get the same callback instance.
        mEventCalendarContainer.setOnItemClickedCallBack(itemClickedCallback);
        mEventFeatureContainer.setOnItemClickedCallBack(itemClickedCallback);
        mEventReminderContainer.setOnItemClickedCallBack(itemClickedCallback);
        mEventLocationContainer.setOnItemClickedCallBack(itemClickedCallback);
        mEventMeetingRoomContainer.setOnItemClickedCallBack(itemClickedCallback);
        mEventRepeatContainer.setOnItemClickedCallBack(itemClickedCallback);
        mEventDescriptionContainer.setOnItemClickedCallBack(itemClickedCallback);
        mEventAttendeeContainer.setOnItemClickedCallBack(itemClickedCallback);
    }

    public void showReminder(EventReminderViewData data) {
        // When no reminder is set, hideFeature(5) hides the container and runs the hide listener,
        // which may put the reminder back on the bar.
        if (data.hasSetReminder()) {
            mEventReminderContainer.setVisibility(View.VISIBLE);
            mEventReminderContainer.setReminderText(data.getReminder());
            mEventFeatureContainer.hideItem(5);
        } else {
            hideFeature(5);
        }
    }

    public void setTime(EventTimeViewData timeViewData) {
        mEventTimeContainer.setData(timeViewData);
    }

    public void showLocation(EventLocationViewData location) {
        mEventLocationContainer.setVisibility(View.VISIBLE);
        mEventLocationContainer.setData(location);
        mEventFeatureContainer.hideItem(6);
    }

    public void showMeetingRoom(EventMeetingRoomViewData viewData) {
        // Always binds as editable; use showMeetingRoomDetail to pass the flag.
        showMeetingRoomDetail(viewData, true);
    }

    public void showRepeat(EventRepeatViewData eventRepeatViewData) {
        mEventRepeatContainer.setVisibility(View.VISIBLE);
        mEventRepeatContainer.setRepeatDesc(eventRepeatViewData.getRepeatShowText());
        mEventFeatureContainer.hideItem(9);
    }

    public void showRepeatEnd(EventRepeatEndViewData eventRepeatEndViewData) {
        // The end text is either the fixed never-ends string or one built by the view data from
        // the context.
        if (eventRepeatEndViewData.isNeverEnd()) {
            mEventRepeatContainer.setRepeatEndDesc(getContext().getResources().getString(R.string.Calendar_TimeFormat_NeverEnds));
        } else {
            mEventRepeatContainer.setRepeatEndDesc(eventRepeatEndViewData.getRepeatEndString(getContext()));
        }
        // Validity is recorded before drawing. The invalid layout depends on whether the
        // description is visible at this moment, so a later showDescription adjusts it through
        // updateForDescription.
        if (eventRepeatEndViewData.isEndDateValidate()) {
            endDateValid = true;
            mEventRepeatContainer.showValidEndDate();
        } else {
            endDateValid = false;
            boolean isDescriptionVisible = mEventDescriptionContainer.getVisibility() == View.VISIBLE;
            mEventRepeatContainer.showInvalidEndDate(isDescriptionVisible);
        }
    }


    public void showDescription(EventDescriptionViewData descriptionViewData) {
        mEventDescriptionContainer.setVisibility(View.VISIBLE);
        mEventDescriptionContainer.setDescription(descriptionViewData);
        mEventFeatureContainer.hideItem(11);
        if (!endDateValid) {
            mEventRepeatContainer.updateForDescription();
        }
    }

    public void setCalendarData(EventCalendarViewData calendarViewData) {
        mEventCalendarContainer.setVisibility(View.VISIBLE);
        mEventCalendarContainer.setData(calendarViewData);
    }

    public void showAttendees(EventAttendeeViewData eventAttendeeViewData) {
        // Always treats the viewer as owner; showAttendeesDetail takes the flag.
        mEventAttendeeContainer.setData(eventAttendeeViewData, true);
    }

    public String getSummary() {
        return mSearchBar.getText();
    }

    public void setSummary(String summary) {
        mSearchBar.setText(summary);
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getContext());
    }

    /**
     * Disables editing, removes the clear button and greys the text, leaving the current summary
     * in place.
     */
    public void lockSummary() {
        mSearchBar.setEditTextEnabled(false);
        mSearchBar.hideClearButton();
        mSearchBar.setTextColor(getContext().getResources().getColor(R.color.lkui_grey_5));
    }

    /**
     * Hides the location, repeat and description items and shows item 12. Item 7 is hidden unless
     * the event is editable and attendees cannot be changed. For example, isEditable true with
     * canChangeAttendees false keeps item 7; isEditable false hides it either way.
     */
    public void updateFeatures(boolean isEditable, boolean canChangeAttendees) {
        mEventFeatureContainer.hideItem(6);
        mEventFeatureContainer.hideItem(9);
        mEventFeatureContainer.hideItem(11);
        mEventFeatureContainer.showItem(12);
        if (!isEditable || canChangeAttendees) {
            mEventFeatureContainer.hideItem(7);
        }
    }

    // Action codes: 5 reminder, 6 location, 9 repeat, 11 description
    public void hideFeature(int actionCode) {
        // Codes other than 5, 6, 9 and 11 do nothing, so the hide listener is not run for them.
        switch (actionCode) {
            case 5:
                mEventReminderContainer.setVisibility(View.GONE);
                this.hideFeatureListener.onHideFeature(actionCode);
                break;
            case 6:
                mEventLocationContainer.setVisibility(View.GONE);
                this.hideFeatureListener.onHideFeature(actionCode);
                break;
            case 9:
                mEventRepeatContainer.setVisibility(View.GONE);
                this.hideFeatureListener.onHideFeature(actionCode);
                break;
            case 11:
                mEventDescriptionContainer.setVisibility(View.GONE);
                this.hideFeatureListener.onHideFeature(actionCode);
                break;
            default:
                break;
        }
    }

    /**
     * Only removes the item from the bar; the container itself is shown by the matching show
     * method.
     */
    public void addFeature(int actionCode) {
        mEventFeatureContainer.hideItem(actionCode);
    }

    public void updateCalendarItem(int colorIndex) {
        mEventCalendarContainer.setEventColor(colorIndex);
    }

    public void setEventVisibility(CalendarEvent.Visibility visibility) {
        mEventCalendarContainer.setEventScope(visibility);
    }

    public void setCalendarEnabled(boolean isEnabled) {
        mEventCalendarContainer.setEventStatus(isEnabled);
    }

    public void setTimeTypeface(Typeface typeface) {
        mEventTimeContainer.setTimeTypeface(typeface);
    }

    public void showFeature(int actionCode) {
        mEventFeatureContainer.showItem(actionCode);
    }

    public void hideAttendees() {
        mEventAttendeeContainer.setVisibility(View.GONE);
    }

    public interface OnHideFeatureListener {
        void onHideFeature(int actionCode);
    }

    public interface OnShowMaxDayNumListener {
        void onShowMaxDayNum();
    }

    /**
     * Calls setDisabled on the time container; no time data is changed here.
     */
    public void resetTimeSelection() {
        mEventTimeContainer.setDisabled();
    }

    /**
     * Calls disableLocation on the location container rather than clearing any data here.
     */
    public void clearLocation() {
        mEventLocationContainer.disableLocation();
    }

    public void resetRepeat() {
        mEventRepeatContainer.setDisabled();
    }

    /**
     * Puts the description container into read-only mode rather than emptying it.
     */
    public void clearDescription() {
        mEventDescriptionContainer.setReadOnly();
    }

    /**
     * Shows the container and hides bar item 7 before binding the data with the given editability.
     */
    public void showMeetingRoomDetail(EventMeetingRoomViewData eventMeetingRoomViewData, boolean isEditable) {
        mEventMeetingRoomContainer.setVisibility(View.VISIBLE);
        mEventFeatureContainer.hideItem(7);
        mEventMeetingRoomContainer.bindData(eventMeetingRoomViewData, isEditable);
    }

    public void showAttendeesDetail(EventAttendeeViewData eventAttendeeViewData, boolean isOwner) {
        mEventAttendeeContainer.setData(eventAttendeeViewData, isOwner);
    }

    public void hideCalendar() {
        mEventCalendarContainer.setVisibility(View.GONE);
    }

    /**
     * Implemented by the form's owner. canShowFeature lets it decide whether a removed feature's
     * item returns to the bar.
     */
    public interface OnItemClicked {

        void onFeatureClicked(int featureActionCode);

        void onTimeClicked(EventTimeViewData timeViewData);

        void onMeetingRoomClicked(EventMeetingRoomViewData meetingRoomViewData);

        void onRepeatClicked();

        void onFeatureAdded(int actionCode);

        void onFeatureRemoved(int actionCode);

        boolean canShowFeature(int actionCode);

        void onCloseKeyboard();
    }
}
