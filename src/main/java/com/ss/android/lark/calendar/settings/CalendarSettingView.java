/*
 * Connects the calendar settings layout to the presenter's ViewDelegate. create() looks up the
 * views and turns each tap into a delegate call or a screen launch, bindData() fills the views
 * from a CalendarSetting, and getSelectedIndex() reports which duration row the user picked. The
 * duration rows come from CalendarSettingPresenter.EVENT_DURATIONS, so a list position is an index
 * into that array. create() must run before any other method, because they all use the fields it
 * sets.
 */
package com.ss.android.lark.calendar.settings;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.calendar.event.append.widget.SwitchView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarSetting;
import com.ss.android.lark.calendar.settings.activity.CalendarManageActivity;
import com.ss.android.lark.calendar.settings.widget.ScrollSingleChoice;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendar settings screen: the default event duration (chosen from a list that slides up),
 * switches for declined events and reminders, and the rows that open the calendars to manage or
 * edit, the device's calendar accounts and the CalDAV account.
 */
public class CalendarSettingView implements ISettingContract.IEventDetailView {
    private final Activity mActivity;
    /**
     * Set through setViewDelegate. Every listener reads it only when a click happens, so it may be
     * set after create() but must be set before the user can tap.
     */
    private ViewDelegate mViewDelegate;

    private CommonTitleBar mTitleBar;
    private View mLoading;
    private TextView mEventDuration;
    private SwitchView mShowRejectedSwitch;
    private SwitchView mRemindAcceptedOnlySwitch;
    private SwitchView mNotifyDeclineSwitch;
    /**
     * The panel that holds mDurationList. The duration row shows it, and it is hidden again as
     * soon as a duration is picked.
     */
    private ScrollSingleChoice mDurationChoice;
    private ListView mDurationList;

    public CalendarSettingView(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void setViewDelegate(ViewDelegate delegate) {
        mViewDelegate = delegate;
    }

    @Override
    public void create() {
        mTitleBar = mActivity.findViewById(R.id.title_bar);
        mLoading = mActivity.findViewById(R.id.setting_loading);
        mEventDuration = mActivity.findViewById(R.id.setting_event_duration_value);
        mShowRejectedSwitch = mActivity.findViewById(R.id.setting_show_rejected_switch);
        mRemindAcceptedOnlySwitch = mActivity.findViewById(R.id.setting_remind_accepted_only_switch);
        mNotifyDeclineSwitch = mActivity.findViewById(R.id.setting_notify_decline_switch);
        mDurationChoice = mActivity.findViewById(R.id.setting_duration_choice);
        mDurationList = mActivity.findViewById(R.id.setting_duration_list);

        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewDelegate.onBack();
            }
        });
        // the switch has turned when its click listener hears of it
        mShowRejectedSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewDelegate.onVisibleChanged(mShowRejectedSwitch.isChecked());
            }
        });
        mRemindAcceptedOnlySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewDelegate.onCheckedChanged(mRemindAcceptedOnlySwitch.isChecked());
            }
        });
        mNotifyDeclineSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewDelegate.onEnabledChanged(mNotifyDeclineSwitch.isChecked());
            }
        });
        // Two rows lead to calendar management: this one opens a router path, and the next one
        // starts CalendarManageActivity directly.
        mActivity.findViewById(R.id.setting_manage_calendars).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyRouter.build("/calendar/manage").open(mActivity);
            }
        });
        mActivity.findViewById(R.id.setting_edit_calendars).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startActivity(mActivity, CalendarManageActivity.class);
            }
        });
        mActivity.findViewById(R.id.setting_local_accounts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewDelegate.onShow();
            }
        });
        mActivity.findViewById(R.id.setting_caldav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewDelegate.onClickAdd();
            }
        });

        // Built from the same array that bindData searches, so list position i stands for
        // EVENT_DURATIONS[i]. Reordering the array moves the rows and the lookup together.
        List<String> durations = new ArrayList<>();
        for (int minutes : CalendarSettingPresenter.EVENT_DURATIONS) {
            durations.add(durationText(minutes));
        }
        mDurationList.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_single_choice, durations));
        // Single choice mode makes the list keep exactly one checked position, which
        // getSelectedIndex reads back for the delegate.
        mDurationList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mDurationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView records the tapped row as checked before it calls this listener, so
                // onDone can read the new position through getSelectedIndex.
                mDurationChoice.hide();
                mViewDelegate.onDone();
            }
        });
        mActivity.findViewById(R.id.setting_event_duration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDurationChoice.show();
            }
        });
    }

    /**
     * Passes the minutes as the format argument of the duration string resource. For example, 30
     * gives that text with 30 filled in. It is used both for the list rows and for the row's
     * current value.
     */
    private String durationText(int minutes) {
        return mActivity.getString(R.string.Calendar_Setting_DurationMinutes, minutes);
    }

    @Override
    public void bindData(CalendarSettingViewData viewData) {
        // Data has arrived, so the loading view that showLoading made visible is hidden.
        mLoading.setVisibility(View.GONE);
        CalendarSetting setting = viewData.getCalendarSetting();
        mEventDuration.setText(durationText(setting.getDefaultEventDuration()));
        // The loop has no break, so if a duration appears twice in the array, the last match is
        // checked. A duration missing from the array leaves index at -1, and the list's check
        // stays as it was.
        int index = -1;
        for (int i = 0; i < CalendarSettingPresenter.EVENT_DURATIONS.length; i++) {
            if (CalendarSettingPresenter.EVENT_DURATIONS[i] == setting.getDefaultEventDuration()) {
                index = i;
            }
        }
        if (index >= 0) {
            mDurationList.setItemChecked(index, true);
        }
        mShowRejectedSwitch.setChecked(setting.isShowRejectSchedule());
        mRemindAcceptedOnlySwitch.setChecked(setting.isOnlyAcceptReminder());
        mNotifyDeclineSwitch.setChecked(setting.isDeclineInvitationReminder());
    }

    @Override
    public void dismiss() {
        mActivity.finish();
    }

    @Override
    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public int getSelectedIndex() {
        // Returns ListView.INVALID_POSITION when no row is checked, for example when the saved
        // duration was not in the array and the user has not picked one.
        return mDurationList.getCheckedItemPosition();
    }

    @Override
    public void setTitleRes(int titleRes) {
        mTitleBar.setTitle(titleRes);
    }
}
