/*
 * Lets the user edit an event's start and end with a picker panel. It keeps two parallel sets of
 * dates: timed dates rounded up to five minutes, and all-day dates snapped to day start and day
 * end. bindData seeds both sets, and the start/end tabs and the all-day switch decide which wheel
 * is visible and which date it edits. Each wheel change rewrites the edited date, and moving the
 * start shifts the end by the kept duration. An end before the start is flagged, and
 * validateAndSave refuses it; otherwise it writes seconds into the bound data and calls the
 * delegate.
 */
package com.ss.android.lark.calendar.event.append.choosetime;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.event.append.BaseFragmentView;
import com.ss.android.lark.calendar.event.append.EventTimeContainer;
import com.ss.android.lark.calendar.event.append.widget.ListenableLinearLayout;
import com.ss.android.lark.calendar.event.append.widget.SizeChangedListener;
import com.ss.android.lark.calendar.event.append.widget.SwitchView;
import com.ss.android.lark.calendar.event.append.widget.pickerview.AllDayWheelTime;
import com.ss.android.lark.calendar.event.append.widget.pickerview.BaseWheelView;
import com.ss.android.lark.calendar.event.append.widget.pickerview.HourMinuteWheelTime;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.util.UIUtils;

public class ChooseTimeView extends BaseFragmentView implements IChooseTimeContract.IView {
    /**
     * Timed event length in seconds; kept when the start moves and recomputed when the end is
     * picked.
     */
    private long originalDuration;
    /**
     * All-day length in seconds, from the start's day start to the end's day end.
     */
    private long allDayDuration;
    private CalendarDate startDate;
    private CalendarDate endDate;
    /**
     * All-day bounds, kept at the start of the first day and the end of the last day.
     */
    private CalendarDate allDayStartDate;
    private CalendarDate allDayEndDate;

    /**
     * After bindData and each tab change exactly one of endSelected and startSelected is true;
     * together they pick which date the wheel edits.
     */
    private boolean endSelected;
    /**
     * Set while the end error highlight is shown, so handleTimeValidity only clears a highlight it
     * set.
     */
    private boolean errorShown;
    /**
     * Mirrors the all-day switch and chooses which date set and which wheel are in use.
     */
    private boolean allDay;
    private boolean startSelected = true;

    private HourMinuteWheelTime hourMinuteWheel;
    private AllDayWheelTime allDayWheel;

    private EventTimeViewData eventTimeData;
    private Context context;
    private IChooseTimeContract.IView.Delegate delegate;
    private TranslateAnimation hideAnimation;
    private TranslateAnimation showAnimation;
    @BindView(R.id.ll_time_choose_container)
    ListenableLinearLayout mTimeChooseContainer;
    @BindView(R.id.event_time_container)
    EventTimeContainer mTimeContainer;

    @BindView(R.id.ll_time_picker)
    ViewGroup mPickerViewContainer;

    @BindView(R.id.event_start_time_button)
    TextView mEventStartTimeButton;
    @BindView(R.id.event_end_time_button)
    TextView mEventEndTimeButton;
    @BindView(R.id.switch_view_all_day)
    SwitchView mSwitchViewAllDay;

    @BindView(R.id.title_bar_blank_view)
    CommonTitleBar mTitleBar;
    /**
     * Built on the first showPickerPanel call and reused, so later shows animate at once.
     */
    private Runnable deferredShowAnimation;

    public ChooseTimeView(Context context, ViewDependency viewDependency) {
        this.context = context;
        this.dependency = viewDependency;
    }

    @Override
    public void create() {
        dependency.attachView(this);
        initViews();
    }

    private void initViews() {
        initTitleBar();
        initTimeWheels();
        bindListeners();
    }

    private void initTitleBar() {
        mTitleBar.setDividerVisible(false);
        mTitleBar.setLeftVisible(false);
    }

    private void initTimeWheels() {
        mTimeContainer.setChangeBackgroundColor(true);
        mTimeContainer.setOnTimeChosenCallback(timeChosenListener);
        mTimeContainer.setTimeTypeface(dependency.getTypeface());
        // Both wheels share one container and one listener; the all-day wheel starts hidden, so
        // the hour-minute wheel shows until updateAllDayViews swaps them.
        allDayWheel = new AllDayWheelTime(context, mPickerViewContainer,wheelTimeChosenListener);
        mPickerViewContainer.addView(allDayWheel.getView(), 0);
        allDayWheel.getView().setVisibility(View.INVISIBLE);
        hourMinuteWheel = new HourMinuteWheelTime(context, mPickerViewContainer,wheelTimeChosenListener);
        mPickerViewContainer.addView(hourMinuteWheel.getView(), 0);
    }

    private void bindListeners() {
        mEventStartTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartTimeSelected();
            }
        });
        mEventEndTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEndTimeSelected();
            }
        });
        mSwitchViewAllDay.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onToggleOn(SwitchView view) {
                allDay = true;
                updateAllDayViews();
                syncContainerDates();
                updateAllDayWheel();
                handleTimeValidity();
            }

            @Override
            public void onToggleOff(SwitchView view) {
                allDay = false;
                updateAllDayViews();
                syncContainerDates();
                updateHourMinuteWheel();
                handleTimeValidity();
            }
        });
    }

    /**
     * Carries the calendar day from the set being left into the set being entered, keeping each
     * set's time of day; a timed start on the 5th at 10:00 turned all-day gives an all-day start
     * at the beginning of the 5th.
     */
    private void syncContainerDates() {
        if (allDay) {
            copyDatesToAllDay();
            mTimeContainer.setStartCalendar(allDayStartDate);
            mTimeContainer.setEndCalendar(allDayEndDate);
        } else {
            copyDatesToOriginal();
            mTimeContainer.setStartCalendar(startDate);
            mTimeContainer.setEndCalendar(endDate);
        }
    }

    /**
     * Clears the wheel's error columns and, unlike the end tab, only marks the container end
     * through showEndError when the range is invalid.
     */
    private void onStartTimeSelected() {
        startSelected = true;
        endSelected = false;
        highlightStartTab();
        refreshWheelSelection();
        updateWheelsForStart();
        showInvalidHint();
    }

    private void showInvalidHint() {
        if (isInvalidRange()) {
            mTimeContainer.showEndError();
        }
    }

    /**
     * Validity is rechecked first, so the wheel's error columns are set before it shows the end
     * date.
     */
    private void onEndTimeSelected() {
        startSelected = false;
        endSelected = true;
        highlightEndTab();
        handleTimeValidity();
        updateWheelsForEnd();
    }

    /**
     * Keeps the switch, the container and the visible wheel in step with allDay;
     * refreshWheelSelection relies on the switch matching allDay.
     */
    private void updateAllDayViews() {
        if (allDay) {
            allDayWheel.getView().setVisibility(View.VISIBLE);
            hourMinuteWheel.getView().setVisibility(View.INVISIBLE);
        } else {
            allDayWheel.getView().setVisibility(View.INVISIBLE);
            hourMinuteWheel.getView().setVisibility(View.VISIBLE);
        }
        mSwitchViewAllDay.setChecked(this.allDay);
        mTimeContainer.setIsAllDay(allDay);
    }

    private CommonDialog buildDialog(Context context, String title, String msg, String approveBtn, View.OnClickListener approve) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.a(title);
        dialog.b(msg);
        if (TextUtils.isEmpty(title)) {
            dialog.e(1);
            dialog.d(17);
        }
        dialog.c(approveBtn, approve, true);
        dialog.a(1);
        dialog.d(14);
        dialog.f(UIUtils.f(context, R.color.lkui_grey_6));
        return dialog;
    }


    public void highlightEndTab() {
        mTimeContainer.selectEnd();
        mEventEndTimeButton.setTextColor(context.getResources().getColor(R.color.lkui_blue_6));
        mEventStartTimeButton.setTextColor(context.getResources().getColor(R.color.lkui_grey_4));
    }

    public void highlightStartTab() {
        mTimeContainer.selectStart();
        mEventStartTimeButton.setTextColor(context.getResources().getColor(R.color.lkui_blue_6));
        mEventEndTimeButton.setTextColor(context.getResources().getColor(R.color.lkui_grey_4));
    }

    @Override
    public void validateAndSave() {
        // An invalid range shows a dialog with no click action and returns without changing the
        // data or calling the delegate.
        if (isInvalidRange()) {
            buildDialog(context, context.getResources().getString(R.string.Calendar_Alert_Tips),
                    context.getResources().getString(R.string.Calendar_Edit_InvalidEndTime),
                    context.getResources().getString(R.string.Calendar_Common_Confirm), null).show();
            return;
        }
        // Writes into the object last passed to bindData, so the caller's EventTimeViewData is
        // changed in place; the times come from whichever date set is active.
        eventTimeData.setStartTime(allDay ? allDayStartDate.getTimeInSeconds() : startDate.getTimeInSeconds());
        eventTimeData.setEndTime(allDay ? allDayEndDate.getTimeInSeconds() : endDate.getTimeInSeconds());
        // Read from the switch, which updateAllDayViews keeps equal to allDay.
        eventTimeData.setIsAllDay(mSwitchViewAllDay.isChecked());
        delegate.onSaveRequested(eventTimeData);
    }

    /**
     * True only when the end is strictly before the start in the active set; equal start and end
     * count as valid.
     */
    public boolean isInvalidRange() {
        if (allDay) {
            return allDayEndDate.before(allDayStartDate);
        } else {
            return endDate.before(startDate);
        }
    }

    @Override
    public void setDelegate(IChooseTimeContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void hidePickerPanel() {
        // The hide offset is the container height at the first call and is reused for later hides.
        if (hideAnimation == null) {
            hideAnimation = new TranslateAnimation(0, 0, 0, mTimeChooseContainer.getHeight());
            hideAnimation.setDuration(400);
        }
        mTimeChooseContainer.startAnimation(hideAnimation);
    }

    @Override
    public void showPickerPanel() {
        // After the first call the runnable exists, so later shows start at once; the show offset
        // is likewise fixed at the height seen on its first run.
        if (deferredShowAnimation == null) {
            deferredShowAnimation = new Runnable() {
                @Override
                public void run() {
                    if (showAnimation == null) {
                        showAnimation = new TranslateAnimation(0, 0, mTimeChooseContainer.getHeight(), 0);
                        showAnimation.setDuration(400);
                    }
                    mTimeChooseContainer.startAnimation(showAnimation);
                }
            };
            // The first show waits until the container has been laid out with a height
            mTimeChooseContainer.setOnSizeChangedListener(new SizeChangedListener() {
                Runnable pendingRunnable = deferredShowAnimation;

                @Override
                public void onSizeChanged(int w, int h, int oldw, int oldh) {
                    // Fires once, on the first layout that gives the container a height, then
                    // drops the runnable so later size changes do nothing.
                    if (oldh == 0 && h != 0 && pendingRunnable != null) {
                        pendingRunnable.run();
                        pendingRunnable = null;
                    }
                }
            });
        } else {
            deferredShowAnimation.run();
        }
    }

    /**
     * Taps on the container's start or end area reuse the tab handlers, guarded so tapping the
     * side already selected does nothing.
     */
    private EventTimeContainer.ITimeChosen timeChosenListener = new EventTimeContainer.ITimeChosen() {
        @Override
        public void onTimeConfirmed() {

        }

        @Override
        public void onTimeChanged(EventTimeViewData eventTimeViewData) {

        }

        @Override
        public void onStartTimeSelected() {
            if (!startSelected) {
                ChooseTimeView.this.onStartTimeSelected();
            }
        }

        @Override
        public void onEndTimeSelected() {
            if (!endSelected) {
                ChooseTimeView.this.onEndTimeSelected();
            }
        }
    };

    private BaseWheelView.IOnTimeChosen wheelTimeChosenListener = new BaseWheelView.IOnTimeChosen() {
        @Override
        public void onTimeChosen(CalendarDate calendarDate) {
            // Moving the start keeps the length: 10:00 to 11:00 (3600 s) with a new start of 14:00
            // gives an end of 15:00.
            if (startSelected) {
                if (allDay) {
                    // The all-day end is rebuilt from the new day start plus allDayDuration and
                    // then snapped to that day's end.
                    allDayStartDate = calendarDate.moveToDayStart();
                    long endTime = allDayStartDate.getTimeInSeconds() + allDayDuration;
                    allDayEndDate = new CalendarDate();
                    allDayEndDate.setTimeInSeconds(endTime);
                    allDayEndDate = allDayEndDate.moveToDayEnd();
                    mTimeContainer.setStartCalendar(allDayStartDate);
                    mTimeContainer.setEndCalendar(allDayEndDate);
                } else {
                    startDate = calendarDate;
                    long endTime = startDate.getTimeInSeconds() + originalDuration;
                    endDate = new CalendarDate();
                    endDate.setTimeInSeconds(endTime);
                    mTimeContainer.setStartCalendar(startDate);
                    mTimeContainer.setEndCalendar(endDate);
                }
                // The shifted end stays after the start, so only the wheel's error columns are
                // cleared here.
                refreshWheelSelection();
            } else {
                // Picking the end changes the stored length instead of moving the start, then
                // rechecks validity because the end may now precede the start.
                if (allDay) {
                    CalendarDate endDate = calendarDate.moveToDayEnd();
                    // The duration is taken from the unrounded day bounds, as in bindData.
                    allDayDuration = endDate.getTimeInSeconds() - allDayStartDate.getTimeInSeconds();
                    allDayEndDate = endDate;
                    mTimeContainer.setEndCalendar(allDayEndDate);
                } else {
                    // Both sides are rounded, so the length is a multiple of 300 s and matches the
                    // rounded dates from bindData.
                    originalDuration = roundUpToFiveMinutes(calendarDate.getTimeInSeconds()) - roundUpToFiveMinutes(startDate.getTimeInSeconds());
                    endDate = calendarDate;
                    mTimeContainer.setEndCalendar(endDate);
                }
                handleTimeValidity();
            }
        }
    };

    private void syncContainerState() {
        mTimeContainer.setIsAllDay(allDay);
        mTimeContainer.setStartCalendar(allDay ? allDayStartDate : startDate);
        mTimeContainer.setEndCalendar(allDay ? allDayEndDate : endDate);
    }

    /**
     * Points the visible wheel at the edited date and clears any error columns left on it.
     */
    private void updateWheelsFromState() {
        if (allDay) {
            if (startSelected) {
                allDayWheel.setDate(allDayStartDate);
            } else {
                allDayWheel.setDate(allDayEndDate);
            }
            allDayWheel.unhighlightColumns();
        } else {
            if (startSelected) {
                hourMinuteWheel.setDate(startDate);
            } else {
                hourMinuteWheel.setDate(endDate);
            }
            hourMinuteWheel.unhighlightColumns();
        }
    }

    /**
     * Used after the all-day toggle, when the selected side is unchanged but the wheel has just
     * become visible.
     */
    private void updateHourMinuteWheel() {
        if (startSelected) {
            hourMinuteWheel.setDate(startDate);
        } else {
            hourMinuteWheel.setDate(endDate);
        }
    }

    private void updateAllDayWheel() {
        if (startSelected) {
            allDayWheel.setDate(allDayStartDate);
        } else {
            allDayWheel.setDate(allDayEndDate);
        }
    }

    private void updateWheelsForStart() {
        if (allDay) {
            allDayWheel.setDate(allDayStartDate);
        } else {
            hourMinuteWheel.setDate(startDate);
        }
    }

    private void updateWheelsForEnd() {
        if (allDay) {
            allDayWheel.setDate(allDayEndDate);
        } else {
            hourMinuteWheel.setDate(endDate);
        }
    }

    /**
     * While the range is invalid it highlights the container end and the visible wheel's columns;
     * a valid range clears them only when errorShown says they were set.
     */
    private void handleTimeValidity() {
        if (isInvalidRange()) {
            mTimeContainer.highlightEnd();
            errorShown = true;
            if (allDay) {
                allDayWheel.highlightColumns();
            } else {
                hourMinuteWheel.highlightColumns();
            }
        } else if (errorShown) {
            mTimeContainer.unhighlightEnd();
            errorShown = false;
            if (allDay) {
                allDayWheel.unhighlightColumns();
            } else {
                hourMinuteWheel.unhighlightColumns();
            }
        }
    }

    /**
     * Clears the wheel's error columns without resetting errorShown or the container end
     * highlight, so handleTimeValidity can still clear those later.
     */
    private void refreshWheelSelection() {
        if (errorShown) {
            if (mSwitchViewAllDay.isChecked()) {
                allDayWheel.unhighlightColumns();
            } else {
                hourMinuteWheel.unhighlightColumns();
            }
        }
    }

    /**
     * Rebuilds all state from the data. The wheels must already exist, so this may only run after
     * create.
     */
    @Override
    public void bindData(EventTimeViewData eventTimeViewData) {
        this.eventTimeData = eventTimeViewData;

        startDate = new CalendarDate();
        // A start at 36150 s rounds to 36300 s, while 36000 s stays as it is.
        startDate.setTimeInSeconds(roundUpToFiveMinutes(eventTimeViewData.getStartTime()));
        endDate = new CalendarDate();
        endDate.setTimeInSeconds(roundUpToFiveMinutes(eventTimeViewData.getEndTime()));

        // The all-day dates come from the raw, unrounded times.
        allDayStartDate = new CalendarDate();
        allDayStartDate.setTimeInSeconds(eventTimeViewData.getStartTime());
        allDayStartDate = allDayStartDate.moveToDayStart();

        allDayEndDate = new CalendarDate();
        allDayEndDate.setTimeInSeconds(eventTimeViewData.getEndTime());
        allDayEndDate = allDayEndDate.moveToDayEnd();

        allDay = this.eventTimeData.getIsAllDay();
        // Both lengths are taken after rounding or snapping, so they match the dates the wheels
        // show.
        originalDuration = endDate.getTimeInSeconds() - startDate.getTimeInSeconds();
        allDayDuration = allDayEndDate.getTimeInSeconds() - allDayStartDate.getTimeInSeconds();
        startSelected = eventTimeViewData.getIsStartTime();
        endSelected = !startSelected;
        if (startSelected) {
            highlightStartTab();
        } else {
            highlightEndTab();
        }
        // The container and switch are updated before the wheels, and updateWheelsFromState also
        // clears error columns left from earlier binds.
        syncContainerState();
        updateAllDayViews();
        updateWheelsFromState();
    }

    /**
     * Splits seconds into five-minute steps, rounds up and converts back: 3601 s gives
     * ceil(12.003) = 13 steps, which is 3900 s.
     */
    private long roundUpToFiveMinutes(long timeInSec) {
        return (long) (Math.ceil((double) timeInSec / (double) 60 / (double) 5) * 300);
    }

    /**
     * Only year, month and day are copied, so each all-day date keeps its day-start or day-end
     * time.
     */
    private void copyDatesToAllDay() {
        allDayStartDate.setYear(startDate.getYear());
        allDayStartDate.setMonth(startDate.getMonth());
        allDayStartDate.setMonthDay(startDate.getMonthDay());

        allDayEndDate.setYear(endDate.getYear());
        allDayEndDate.setMonth(endDate.getMonth());
        allDayEndDate.setMonthDay(endDate.getMonthDay());
    }

    /**
     * Likewise keeps the hour and minute of the timed dates while taking the days from the all-day
     * dates.
     */
    private void copyDatesToOriginal() {
        startDate.setYear(allDayStartDate.getYear());
        startDate.setMonth(allDayStartDate.getMonth());
        startDate.setMonthDay(allDayStartDate.getMonthDay());

        endDate.setYear(allDayEndDate.getYear());
        endDate.setMonth(allDayEndDate.getMonth());
        endDate.setMonthDay(allDayEndDate.getMonthDay());
    }

    @Override
    public void destroy() {

    }

    /**
     * Reuses bindData, so a refresh replaces all state, including the selected tab and the bound
     * data object.
     */
    @Override
    public void updateViewData(EventTimeViewData viewData) {
        bindData(viewData);
    }

    /**
     * Always consumes the back press and leaves the handling to the delegate.
     */
    @Override
    public boolean interceptBackPress() {
        delegate.onBackRequested();
        return true;
    }
}
