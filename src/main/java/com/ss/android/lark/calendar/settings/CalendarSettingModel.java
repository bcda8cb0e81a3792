/*
 * Keeps the settings screen's data in one CalendarSettingViewData. initData seeds it with the
 * settings CalendarSettingsManager holds and with the device's accounts. fetchSetting replaces the
 * settings with the service's and caches the result. The three setters change the settings in
 * place, and save sends them to the service. A successful fetch or save hands the settings to
 * CalendarSettingsManager, and a save or an account switch fires ReloadAllEvents so calendar views
 * load again.
 */
package com.ss.android.lark.calendar.settings;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.calendar.base.ReloadAllEvents;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.local.LocalCalendarProvider;
import com.ss.android.lark.calendar.local.LocalSettingManager;
import com.ss.android.lark.calendar.service.ICalendarInternalService;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarSetting;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.mvp.BaseModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings screen's data: the user's calendar settings, read from and saved to the calendar
 * service (and handed to CalendarSettingsManager, which the other screens read), and the device's
 * calendar accounts with their shown/hidden switches (LocalSettingManager).
 */
public class CalendarSettingModel extends BaseModel implements ISettingContract.IEventDetailModel {
    private static final String TAG = "CalendarSettingModel";

    private final ICalendarInternalService mCalendarService = CalendarService.getInstance();
    /**
     * Replaced by initData, clearData and setViewData; the setters and save always act on
     * whichever object is here at the time.
     */
    private CalendarSettingViewData mViewData = new CalendarSettingViewData();
    /**
     * Null until the first successful fetch and again after clearData. It is the same object as
     * mViewData, so later in-place changes show through it too.
     */
    private CalendarSettingViewData mCachedViewData;
    private ModelDelegate mDelegate;

    @Override
    public void setDelegate(ModelDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onStart() {
        initData();
    }

    /** The settings last loaded on this device until the service answers. */
    @Override
    public void initData() {
        mViewData = new CalendarSettingViewData();
        // The presenter binds this right away on create, so the screen shows settings before the
        // service answers.
        mViewData.setCalendarSetting(CalendarSettingsManager.getInstance().getCalendarSetting());
        loadData();
    }

    /** The device's calendar accounts: an account is shown while any of its calendars is. */
    @Override
    public void loadData() {
        Map<String, Boolean> accounts = new LinkedHashMap<>();
        for (List<Calendar> account : LocalCalendarProvider.getInstance().getLocalCalendars()) {
            for (Calendar calendar : account) {
                // Calendars with no email are grouped under the empty name, which updateSetting
                // matches the same way.
                String name = calendar.getEmail() == null ? "" : calendar.getEmail();
                Boolean shown = accounts.get(name);
                // An account is shown if any of its calendars is visible. For example, calendars
                // of one email that are hidden, visible and hidden give false, then true, then
                // true. LinkedHashMap keeps the order accounts are first met.
                accounts.put(name, (shown != null && shown) || calendar.isVisible());
            }
        }
        mViewData.setLocalCalAccSetting(accounts);
    }

    @Override
    public void fetchSetting(final CalendarSettingPresenter.IFetchSettingCallback fetchSettingCallback) {
        final String time = Long.toString(System.currentTimeMillis());
        Log.i(TAG, LogMessageUtil.buildRequestLog(time, "getCalendarSettings"));
        mCalendarService.getCalendarSettings(getCallbackManager().wrapCallback(new IGetDataCallback<CalendarSetting>() {
            @Override
            public void onSuccess(CalendarSetting setting) {
                Log.i(TAG, LogMessageUtil.buildResponseLog(time, "getCalendarSettings"));
                // A null answer keeps the settings already held, but the accounts are still
                // reloaded and the result is still cached and delivered.
                if (setting != null) {
                    mViewData.setCalendarSetting(setting);
                    syncSettings();
                }
                loadData();
                // Only a successful fetch fills the cache; after an error, getCachedViewData falls
                // back to mViewData.
                mCachedViewData = mViewData;
                fetchSettingCallback.onSettingFetched(mViewData);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(TAG, LogMessageUtil.buildErrorLog(time, "getCalendarSettings", errorResult));
                fetchSettingCallback.onFetchFailed(errorResult);
            }
        }));
    }

    /** Shows the events the user declined. */
    @Override
    public void setVisible(boolean visible) {
        // Like setEnabled and setChecked, this only changes the held settings; nothing reaches the
        // service until save is called.
        mViewData.getCalendarSetting().setShowRejectSchedule(visible);
    }

    /** Tells the user when a guest declines. */
    @Override
    public void setEnabled(boolean enabled) {
        mViewData.getCalendarSetting().setDeclineInvitationReminder(enabled);
    }

    /** Reminds only of the events the user accepted. */
    @Override
    public void setChecked(boolean checked) {
        mViewData.getCalendarSetting().setOnlyAcceptReminder(checked);
    }

    @Override
    public void save() {
        final String time = Long.toString(System.currentTimeMillis());
        Log.i(TAG, LogMessageUtil.buildRequestLog(time, "setCalendarSettings"));
        // The settings are sent as they stand in mViewData when save is called.
        mCalendarService.setCalendarSettings(getCallbackManager().wrapCallback(new IGetDataCallback<CalendarSetting>() {
            @Override
            public void onSuccess(CalendarSetting setting) {
                Log.i(TAG, LogMessageUtil.buildResponseLog(time, "setCalendarSettings"));
                syncSettings();
                // The manager is updated and calendar views reload only after the service accepts.
                // On error the change stays in mViewData and is only logged.
                notifyChanged();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(TAG, LogMessageUtil.buildErrorLog(time, "setCalendarSettings", errorResult));
            }
        }), mViewData.getCalendarSetting());
    }

    /** Hands the screen's settings to the manager the other screens read them from. */
    @Override
    public void syncSettings() {
        // The manager gets the same CalendarSetting object mViewData holds, so later in-place
        // changes reach it as well.
        CalendarSettingsManager.getInstance().setCalendarSetting(mViewData.getCalendarSetting());
    }

    @Override
    public void refresh() {
        // Reads only the device accounts again; the service's settings are fetched separately.
        loadData();
    }

    /** The calendar views load their events again. */
    @Override
    public void notifyChanged() {
        EventBus.getDefault().trigger(new ReloadAllEvents());
    }

    @Override
    public CalendarSettingViewData getViewData() {
        return mViewData;
    }

    @Override
    public CalendarSettingViewData getCachedViewData() {
        // Before any successful fetch this is the live mViewData, so a failed fetch still binds
        // the locally seeded settings.
        return mCachedViewData != null ? mCachedViewData : mViewData;
    }

    @Override
    public void setViewData(CalendarSettingViewData viewData) {
        mViewData = viewData;
    }

    @Override
    public void release() {
        mDelegate = null;
    }

    @Override
    public void reloadSettings() {
        CalendarSettingsManager.getInstance().loadSettingItems();
    }

    @Override
    public void clearData() {
        // The fresh view data holds no settings until initData runs, so the presenter calls
        // initData right after this.
        mViewData = new CalendarSettingViewData();
        mCachedViewData = null;
    }

    /** Shows or hides the calendars of the device account. */
    @Override
    public void updateSetting(String id, boolean visible) {
        for (List<Calendar> account : LocalCalendarProvider.getInstance().getLocalCalendars()) {
            for (Calendar calendar : account) {
                String name = calendar.getEmail() == null ? "" : calendar.getEmail();
                // Every calendar of the account changes, e.g. switching off one email hides all
                // calendars under it.
                if (name.equals(id)) {
                    LocalSettingManager.getInstance().setCalendarVisible(calendar.getId(), visible);
                }
            }
        }
        // Writes into the map loadData last filled, so the view's switch matches without reading
        // the device again.
        mViewData.getLocalCalAccSetting().put(id, visible);
        notifyChanged();
    }
}
