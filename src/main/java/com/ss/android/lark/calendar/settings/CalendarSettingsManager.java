/*
 * Keeps one shared copy of the user's calendar settings and skin settings, and refreshes them
 * through the calendar service. Each fetch wraps the caller's callback so that the request,
 * response and error log lines share one timestamp. A successful fetch with a non-null result
 * replaces the cached object. Changing the skin type updates the local copy, sends the change to
 * the service, and on success fetches the skin settings again, so the caller receives the
 * service's state. Getters such as getSkinColor and getMaskAlpha read only the cached skin
 * settings and fall back to defaults.
 */
package com.ss.android.lark.calendar.settings;

import android.text.TextUtils;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.service.ICalendarInternalService;
import com.ss.android.lark.calendar.service.entity.CalendarSetting;
import com.ss.android.lark.calendar.service.entity.CalendarSkinSettings;
import com.ss.android.lark.calendar.service.entity.MappingColor;
import com.ss.android.lark.calendar.service.entity.SkinColor;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.log.Log;

import java.util.Date;

public class CalendarSettingsManager {

    private static final String TAG = "CalendarSettingsManager";
    private CalendarSetting calendarSetting;
    private ICalendarInternalService calendarService;
    private CallbackManager callbackManager;
    private CalendarSkinSettings skinSettings;

    /**
     * Every field starts as a fresh object, so getters return non-null settings before the first
     * load completes.
     */
    private CalendarSettingsManager() {
        calendarSetting = new CalendarSetting();
        calendarService = CalendarService.getInstance();
        callbackManager = new CallbackManager();
        skinSettings = new CalendarSkinSettings();
    }

    /**
     * Holder idiom: the instance is built the first time the holder class is initialised, and the
     * JVM makes that initialisation thread-safe.
     */
    public static CalendarSettingsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void getCalendarSkinSettings(final IGetDataCallback callback) {
        // The millisecond timestamp tags the request log and later the response or error log for
        // this call, so the lines can be paired.
        final String time = Long.toString(new Date().getTime());
        Log.i(TAG, LogMessageUtil.buildRequestLog(time, "getCalendarSkinSettings"));
        IGetDataCallback callbackWrap = new IGetDataCallback<CalendarSkinSettings>() {
            @Override
            public void onSuccess(CalendarSkinSettings settings) {
                Log.i(TAG, LogMessageUtil.buildResponseLog(time, "getCalendarSkinSettings"));
                // A null result keeps the previous cached skin settings, and the caller's callback
                // is not invoked at all in that case.
                if (settings != null) {
                    skinSettings = settings;

                    if (null != callback) {
                        callback.onSuccess(settings);
                    }
                }
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(TAG, LogMessageUtil.buildErrorLog(time, "getCalendarSkinSettings", result));
                if (null != callback) {
                    callback.onError(result);
                }
            }
        };
        calendarService.getCalendarSkinSettings(callbackWrap);
    }

    public void loadSettingItems() {
        final String time = Long.toString(new Date().getTime());
        Log.i(TAG, LogMessageUtil.buildRequestLog(time, "loadSettingItems"));
        IGetDataCallback callbackWrap = new IGetDataCallback<CalendarSetting>() {

            @Override
            public void onSuccess(CalendarSetting settings) {
                String settingsText = settings == null ? "null" : settings.toString();
                Log.i(TAG, LogMessageUtil.buildResponseLogWithParam(time, "loadSettingItems", "settings", settingsText));
                if (settings != null) {
                    calendarSetting = settings;
                }
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(TAG, LogMessageUtil.buildErrorLog(time, "loadSettingItems", result));
            }
        };

        // The service is handed the callback manager's wrapper rather than callbackWrap directly,
        // so the cache update runs through that wrapper.
        UIGetDataCallback callback = callbackManager.createUiGetDataCallback(callbackWrap);
        calendarService.getCalendarSettings(callback);
    }

    public CalendarSetting getCalendarSetting() {
        return calendarSetting;
    }

    public void setCalendarSetting(CalendarSetting calendarSetting) {
        this.calendarSetting = calendarSetting;
    }

    public CalendarSkinSettings.SkinType getSkinType() {
        return skinSettings.getSkinType();
    }

    public CalendarSkinSettings getSkinSettings() {
        return skinSettings;
    }

    /**
     * Returns the cached alpha, or 0.55 only when no skin settings object is held.
     */
    public float getMaskAlpha() {
        if (skinSettings != null) {
            return skinSettings.getMaskAlpha();
        } else {
            return 0.55f;
        }
    }

    //根据EventColorIndex获取对应的各个Skin颜色参数，为空时使用"6"
    public SkinColor getSkinColor(MappingColor mappingColor) {
        String mappingIndex = mappingColor != null ? mappingColor.getEventColorIndex() : null;
        // A null mappingColor falls back to "6" as well; for example, getSkinColor(null) looks up
        // colors.get("6").
        if (TextUtils.isEmpty(mappingIndex)){
            mappingIndex = "6";
        }
        // The catch covers a failing lookup, such as a null colour map, and returns an empty
        // SkinColor. A key missing from the map returns null, not a default.
        try {
            SkinColor skinColor = skinSettings.getColors().get(mappingIndex);
            return skinColor;
        } catch (Exception e){
            Log.e(TAG, LogMessageUtil.buildLog("CalendarSkinSettings null !!!"));
            return new SkinColor();
        }
    }
    public void setSkinType(CalendarSkinSettings.SkinType skinType, final IGetDataCallback callback) {
        // The local skin type changes before the request and is not restored if the service
        // reports an error.
        skinSettings.setSkinType(skinType);
        final String time = Long.toString(new Date().getTime());
        Log.i(TAG, LogMessageUtil.buildRequestLogWithParam(time, "setCalendarSkinSetting", "skinType", "" + skinType));
        calendarService.setCalendarSkinSetting(skinType, new IGetDataCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                Log.i(TAG, LogMessageUtil.buildResponseLog(time, "setCalendarSkinSetting"));
                // On success the caller's onSuccess receives the freshly fetched
                // CalendarSkinSettings, not the object passed to this callback.
                CalendarSettingsManager.this.getCalendarSkinSettings(callback);
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(TAG, LogMessageUtil.buildErrorLog(time, "setCalendarSkinSetting", result));
                if (null != callback) {
                    callback.onError(result);
                }
            }
        });
    }

    static class SingletonHolder {
        private static final CalendarSettingsManager INSTANCE = new CalendarSettingsManager();

        private SingletonHolder() {}
    }
}
