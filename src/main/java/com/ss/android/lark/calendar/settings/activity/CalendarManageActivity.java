/*
 * Builds a list of calendar rows from CalendarManager each time the screen resumes. onCreate binds
 * the views and sets the title bar once. onResume starts loadAllCalendars, and on success
 * showCalendars discards the previous rows, rebuilds the item list with the Lark section first and
 * the Google section second, and inflates it through bindView.
 */
package com.ss.android.lark.calendar.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.calendar.calendarView.CalendarManager;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.settings.vh.SettingItemVH;
import com.ss.android.lark.calendar.settings.widget.SettingItem;
import com.ss.android.lark.calendar.settings.widget.SettingItemDivider;
import com.ss.android.lark.ui.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the user's calendars under titled section dividers: the calendars the user owns, each
 * opening CalendarEditActivity, then the Google calendars. The list is loaded again each time the
 * screen shows, so an edited calendar shows as saved.
 */
public class CalendarManageActivity extends BaseFragmentActivity {
    @BindView(R.id.title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.content_container)
    ViewGroup mContainer;

    /**
     * Current rows in display order, rebuilt from scratch on every successful load.
     */
    private List<SettingItem> mSettingsItemEntities = new ArrayList<>();
    private HashMap<String,Pair<SettingItem, SettingItemVH>> mViewHoldersMap = new HashMap<>();
    private final CallbackManager mCallbackManager = new CallbackManager();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_manage);
        // Binding must come before initTitleBar and bindView, which use mTitleBar and mContainer.
        ButterKnife.bind(this);
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The only place the list loads. onCreate does not load it, so the first load also happens
        // here.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancels the load callback wrapped through mCallbackManager before the base teardown.
        mCallbackManager.cancel();
        super.onDestroy();
    }

    /**
     * Inflates each item into mContainer in list order and records only rows with a non-empty key,
     * in the same way as the edit screen.
     */
    private void bindView() {
        for (SettingItem settingItem : mSettingsItemEntities){
            SettingItemVH vh = settingItem.createViewHolder();
            vh.inflate(this, settingItem.getLayoutId(), mContainer);
            vh.setData(settingItem);
            vh.bindClickListener();
            String flag = settingItem.getKey();
            if (!TextUtils.isEmpty(flag)){
                mViewHoldersMap.put(flag, new Pair<SettingItem, SettingItemVH>(settingItem, vh));
            }
        }
    }

    /** Loads the calendars; bindView builds their rows once they are in the list. */
    private void initView() {
        CalendarManager.getInstance().loadAllCalendars(mCallbackManager.wrapAndAddCallback(new IGetDataCallback<List<Calendar>>() {
            @Override
            public void onSuccess(List<Calendar> calendars) {
                showCalendars(calendars);
            }

            // On failure nothing changes: the rows from the last successful load stay on screen,
            // or none on the first load.
            @Override
            public void onError(ErrorResult errorResult) {
            }
        }));
    }

    private void showCalendars(List<Calendar> calendars) {
        // All three are cleared so that a reload replaces the rows instead of appending a second
        // copy below the old ones.
        mSettingsItemEntities.clear();
        mViewHoldersMap.clear();
        mContainer.removeAllViews();
        // Google rows are gathered apart and appended after the second divider, so they follow all
        // owned calendars whatever the input order. Example: [Google A, owned B, shared C] gives
        // the Lark divider, B, the Google divider, A. C is neither Google nor owned, so it gets no
        // row.
        List<SettingItem> googleCalendars = new ArrayList<>();
        mSettingsItemEntities.add(new SettingItemDivider().setText(getResources().getString(R.string.Calendar_Setting_LarkCal)));
        for (final Calendar calendar : calendars) {
            if (calendar.getType() == Calendar.Type.GOOGLE) {
                googleCalendars.add(new SettingItem(R.layout.widget_item_setting,R.drawable.calendar_color_dot,calendar.getNoteOrLocalizeSummary(),false));
            } else if (calendar.getSelfAccessRole() == Calendar.AccessRole.OWNER) {
                // Only owned non-Google rows get a click listener. The loop variable is final so
                // the listener can pass this calendar's id to the edit screen.
                mSettingsItemEntities.add(new SettingItem(R.layout.widget_item_setting,R.drawable.calendar_color_dot,calendar.getNoteOrLocalizeSummary(),true).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(CalendarManageActivity.this, CalendarEditActivity.class)
                                .putExtra(CalendarEditActivity.EXTRA_CALENDAR_ID, calendar.getId()));
                    }
                }));
            }
        }
        mSettingsItemEntities.add(new SettingItemDivider().setText(getResources().getString(R.string.Calendar_Edit_GoogleCal)));
        mSettingsItemEntities.addAll(googleCalendars);
        bindView();
    }

    private void initTitleBar(){
        mTitleBar.setLeftText(getResources().getString(R.string.Calendar_Common_Back));
        mTitleBar.setTitle(getResources().getString(R.string.Calendar_Setting_ManageCal));
    }
}
