/*
 * Builds JSON payloads for analytics events and hands each one, with its event name, to
 * AcrossProcessBridge.logEvent. Most methods fill a new JSONObject from their arguments. Others
 * start from getCommonParams, which reads mp_id and the game/app flag from the current
 * application's AppInfo. Every builder catches JSONException or Exception around the puts, so a
 * failed put still sends a partly filled payload instead of throwing. The logLaunch, logNavigate
 * and logExitNavigate group shares two static fields, a session id and a page start time, so
 * logLaunch has to run first for the other two to report a real session and duration.
 */
package com.tt.miniapp.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helpers apart from the two static session fields used by the launch and navigate
 * logging; all event methods are static and return nothing.
 */
public class AppbrandEventUtils {
    private static final String TAG = "tma_AppbrandEventUtils";

    @NonNull
    private static JSONObject getCommonParams() {
        JSONObject extraParams = new JSONObject();
        try {
            // Keyed mp_id. Methods that later put their own mp_id on the returned object, such as
            // mpShareWindow, replace this value, because JSONObject.put overwrites an existing
            // key.
            extraParams.put(EventParams.PARAMS_MP_ID, AppbrandApplication.getInst().getAppInfo().appId);
            // isGame() picks the _param_for_special value: MICRO_GAME for games, MICRO_APP for
            // everything else.
            if (AppbrandApplication.getInst().getAppInfo().isGame()) {
                extraParams.put(EventParams.PARAMS_FOR_SPECIAL, MICRO_GAME);
            } else {
                extraParams.put(EventParams.PARAMS_FOR_SPECIAL, MICRO_APP);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extraParams;
    }

    /**
     * Payload key names. They are package-private, so only code in this package builds payloads
     * with them, while the class itself is public.
     */
    public static class EventParams {
        // common
        static final String PARAMS_FOR_SPECIAL = "_param_for_special";
        /**
         * The only id key in getCommonParams; it is also set directly by the methods that take an
         * mpId argument.
         */
        static final String PARAMS_MP_ID = "mp_id";
        static final String PARAMS_LAST_PAGE_PATH = "last_page_path";
        static final String PARAMS_LAST_HAS_WEBVIEW = "last_has_webview";
        static final String PARAMS_LAST_WEBVIEW_ID = "last_webview_id";
        static final String PARAMS_PAGE = "page_path";
        static final String PARAMS_WEBVIEW_ID = "webview_id";
        static final String PARAMS_DURATION = "duration";
        static final String PARAMS_EXIT_TYPE = "exit_type";
        static final String PARAMS_HAS_WEBVIEW = "has_webview";

        // share relative
        static final String PARAMS_SHARE_PLATFORM = "share_platform";
        static final String PARAMS_POSITION = "position";
        static final String PARAMS_SHARE_TARGET = "share_target";
        static final String PARAMS_RESULT = "result";
        static final String PARAMS_STAY_TIME = "stay_time";

        //mp_enter
        static final String PARAMS_LAUNCH_FROM = "launch_from";

        // load result
        static final String PARAMS_RESULT_STATUS = "result_status";

        /**
         * result_type carries the caller's result text in the load, download, render, meta
         * request, preload and ext source events. result_status is used only by mpLoadResult, for
         * the background or foreground state.
         */
        static final String PARAMS_RESULT_TYPE = "result_type";
        static final String PARAMS_ERROR_MSG = "error_msg";
        static final String PARAMS_REQUEST_TYPE = "request_type";
        static final String PARAMS_MP_VERSION = "mp_version";

        static final String PARAMS_NEW_PAGE_PATH = "new_page_path";
        static final String PARAMS_NEW_PAGE_TYPE = "new_page_type";
        static final String PARAMS_LAST_PAGE_TYPE = "last_page_type";

        /**
         * The key strings from here down mix naming styles, for example hasUpdate next to
         * mp_latest_version. They are sent exactly as written, so changing one renames the field
         * downstream.
         */
        static final String PARAMS_MP_EVENT = "event";
        static final String PARAMS_MP_HAS_UPDATE = "hasUpdate";
        static final String PARAMS_MP_LATEST_VERSION = "mp_latest_version";
        static final String PARAMS_MP_CURRENT_VERSION = "mp_current_version";
        static final String PARAMS_EXT_SRC_ID = "ext_src_id";
    }

    /**
     * Event names passed to logEvent. The public ones are meant for callers outside this package,
     * such as the login and user info names that mpLoginEvent and mpUserInfoEvent take as an
     * argument.
     */
    public static class EventName {
        static final String EVENT_MP_ENTER = "mp_enter";
        static final String EVENT_MP_EXIT = "mp_exit";
        static final String EVENT_MP_ENTER_PAGE = "mp_enter_page";
        static final String EVENT_MP_STAY_PAGE = "mp_stay_page";
        static final String EVENT_MP_SHARE_CLICK = "mp_share_click";
        static final String EVENT_MP_SHARE_TO_PLATFORM = "mp_share_to_platform";
        static final String EVENT_MP_SHARE_WINDOW = "mp_share_window";
        static final String EVENT_MP_SHARE_RESULT = "mp_share_result";
        static final String EVENT_MP_SHARE_DONE = "mp_share_done";
        static final String EVENT_MP_SHARE_CANCEL = "mp_share_cancel";

        static final String EVENT_MP_LOAD_START = "mp_load_start";
        static final String EVENT_MP_LOAD_RESULT = "mp_load_result";
        static final String EVENT_MP_MORE_CLICK = "mp_more_btn_click";
        static final String EVENT_MP_DOWNLOAD_START = "mp_download_start";
        static final String EVENT_MP_DOWNLOAD_RESULT = "mp_download_result";
        static final String EVENT_MP_APP_UNZIP = "mp_app_unzip";
        static final String EVENT_MP_APP_FIRST_START_TIME = "mp_app_first_start_time";
        static final String EVENT_MP_APP_CACHED_START_TIME = "mp_app_cached_start_time";
        static final String EVENT_MP_APP_JSBRIDGE_API_TIME = "mp_app_jsbridge_api_time";
        static final String EVENT_MP_ENTER_WEBVIEW = "mp_enter_webview";
        static final String EVENT_MP_STATY_WEBVIEW = "mp_stay_webview";
        public static final String EVENT_MP_GET_USER_INFO = "mp_tt_user_info_request";
        public static final String EVENT_MP_GET_USER_INFO_SEND_RESULT = "mp_send_user_info";
        public static final String EVENT_MP_LOGIN = "mp_tt_login";
        public static final String EVENT_MP_LOGIN_SEND_RESULT = "mp_send_code";

        public static final String EVENT_MP_LOGIN_CLOSE = "mp_login_close";

        public static final String EVENT_MP_LOGIN_SHOW = "mp_login_show";
        public static final String EVENT_MP_LOGIN_SUCCESS = "mp_login_success";

        static final String EVENT_MP_LAUNCH = "mp_launch";
        static final String EVENT_MP_ENTRANCE_CLICK = "mp_entrance_click";
        static final String EVENT_MP_RENDER_RESULT = "mp_render_result";
        static final String EVENT_MP_META_REQUEST_RESULT = "mp_meta_request_result";
        static final String EVENT_MP_PRELOAD_RESULT = "mp_preload_result";
        static final String EVENT_MP_START_USE_PRELOAD = "mp_start_with_async";
        static final String EVENT_MP_NOTIFY = "mp_notify";
        static final String EVENT_MP_APPLY = "mp_apply";

        // es event
        static final String EVENT_ES_DOWNLOAD_RESULT = "es_download_result";


        /**
         * A small whitelist of the two platform_* names used by logLaunch, logNavigate and
         * logExitNavigate, so other code can tell those events apart by name.
         */
        public static class Lark {
            public static final String LOG_LAUNCH_APPLICATION = "platform_launch_application";
            public static final String LOG_PAGE_DURATION = "platform_launch_duration";
            /**
             * Filled once by the static block below and never changed afterwards, so isLark
             * answers for exactly these two strings.
             */
            private static Set<String> sets = new HashSet<>();
            static {
                sets.add(LOG_LAUNCH_APPLICATION);
                sets.add(LOG_PAGE_DURATION);
            }

            /**
             * Exact, case-sensitive membership test. For example "platform_launch_duration" gives
             * true and "mp_enter" gives false. A null argument gives false, because HashSet
             * accepts a null lookup.
             */
            public static boolean isLark(String eventName) {
                return sets.contains(eventName);
            }
        }
    }

    /**
     * The two values of _param_for_special. Every event that carries that key uses one of them.
     */
    static final String MICRO_GAME = "micro_game";
    static final String MICRO_APP = "micro_app";

    /**
     * Unlike most page events, this takes mpId and isGame as arguments instead of reading AppInfo,
     * so it can run before the application's AppInfo is available.
     */
    public static void mpEnterEvent(String mpId, boolean isGame, String launchFrom) {
        JSONObject params = new JSONObject();
        try {
            // A null or empty launchFrom leaves the key out entirely, so downstream sees no
            // launch_from rather than an empty string.
            if (!TextUtils.isEmpty(launchFrom)) {
                params.put(EventParams.PARAMS_LAUNCH_FROM, launchFrom);
            }
            params.put(EventParams.PARAMS_MP_ID, mpId);
            if (isGame) {
                params.put(EventParams.PARAMS_FOR_SPECIAL, MICRO_GAME);
            } else {
                params.put(EventParams.PARAMS_FOR_SPECIAL, MICRO_APP);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AppBrandLogger.debug()) {
            AppBrandLogger.i(TAG, "enter event:" + params.toString());
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_ENTER, params);
    }

    /**
     * Builds the exit payload from its arguments only. The last page is reported under page_path,
     * not last_page_path, and only when it is non-empty.
     */
    public static void mpExitEvent(String mpId, boolean isGame, String lastPagePath, long duration) {
        JSONObject extraParams = new JSONObject();
        try {
            extraParams.put(EventParams.PARAMS_MP_ID, mpId);
            if (isGame) {
                extraParams.put(EventParams.PARAMS_FOR_SPECIAL, MICRO_GAME);
            } else {
                extraParams.put(EventParams.PARAMS_FOR_SPECIAL, MICRO_APP);
            }
            // duration is sent as given; this method does not check that it is positive.
            extraParams.put(EventParams.PARAMS_DURATION, duration);
            if (!TextUtils.isEmpty(lastPagePath)) {
                extraParams.put(EventParams.PARAMS_PAGE, lastPagePath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AppBrandLogger.debug()) {
            AppBrandLogger.i(TAG, "exit event:" + extraParams.toString());
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_EXIT, extraParams);
    }

    /**
     * lastPageHasWebView is an int flag, and only the value 1 adds the previous webview id. For
     * example, lastPagePath "pages/a" with flag 0 sends last_page_path and last_has_webview=0 but
     * no last_webview_id. An empty lastPagePath drops all three last_* keys whatever the flag is.
     */
    public static void mpEnterPageEvent(String path, String lastPagePath, int lastPageHasWebView, String lastPageWebviewID) {
        JSONObject extraParams = getCommonParams();
        try {
            extraParams.put(EventParams.PARAMS_PAGE, path);
            if (!TextUtils.isEmpty(lastPagePath)) {
                extraParams.put(EventParams.PARAMS_LAST_PAGE_PATH, lastPagePath);
                extraParams.put(EventParams.PARAMS_LAST_HAS_WEBVIEW, lastPageHasWebView);
                if (lastPageHasWebView == 1) {
                    // If lastPageWebviewID is null, org.json's put removes the key instead of
                    // storing null, so the key is absent.
                    extraParams.put(EventParams.PARAMS_LAST_WEBVIEW_ID, lastPageWebviewID);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logged at info level on every call; most other methods here only log when
        // AppBrandLogger.debug() is true.
        AppBrandLogger.i(TAG, "enter page event:" + extraParams.toString());
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_ENTER_PAGE, extraParams);
    }

    /**
     * Called when a page is left. exitType is stored as given, and a null value drops the key.
     */
    public static void mpStayPageEvent(String path, long duration, String exitType, boolean hasWebView) {
        JSONObject extraParams = getCommonParams();
        try {
            extraParams.put(EventParams.PARAMS_PAGE, path);
            extraParams.put(EventParams.PARAMS_DURATION, duration);
            extraParams.put(EventParams.PARAMS_EXIT_TYPE, exitType);
            // The boolean is sent as 1 or 0, matching the int flag style that mpEnterPageEvent
            // uses for last_has_webview.
            extraParams.put(EventParams.PARAMS_HAS_WEBVIEW, hasWebView ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AppBrandLogger.debug()) {
            AppBrandLogger.i(TAG, "exit page event:" + extraParams.toString());
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_STAY_PAGE, extraParams);
    }

    /**
     * page_path comes from the application's current page rather than from an argument, so this
     * must be called while the page that was shared from is still current.
     */
    public static void mpShareClickEvent(String position) {
        JSONObject extraParams = getCommonParams();
        try {
            // getCurrentPagePath() is passed through AppConfig.cutHtmlSuffix before storing; the
            // same step is used by all four share events.
            extraParams.put(EventParams.PARAMS_PAGE, AppConfig.cutHtmlSuffix(AppbrandApplication.getInst().getCurrentPagePath()));
            extraParams.put(EventParams.PARAMS_POSITION, position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_SHARE_CLICK, extraParams);
    }

    /**
     * Same page lookup as mpShareClickEvent, plus the chosen platform. The two share events differ
     * only in event name and that extra key.
     */
    public static void mpShareToPlatform(String sharePlatform, String position) {
        JSONObject extraParams = getCommonParams();
        try {
            extraParams.put(EventParams.PARAMS_PAGE, AppConfig.cutHtmlSuffix(AppbrandApplication.getInst().getCurrentPagePath()));
            extraParams.put(EventParams.PARAMS_SHARE_PLATFORM, sharePlatform);
            extraParams.put(EventParams.PARAMS_POSITION, position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_SHARE_TO_PLATFORM, extraParams);
    }

    /**
     * Reports how long the share window was open. startTime is a System.currentTimeMillis value
     * taken when the window opened, and the caller keeps it.
     */
    public static void mpShareWindow(String sharePlatform, String position, long startTime, String shareResult, String mpId, String errMsg) {
        // A startTime of 0 means no start was recorded, and then no event is sent at all, which
        // also keeps stay_time from becoming the whole epoch time.
        if (startTime == 0) {
            return;
        }
        // Elapsed milliseconds. For example, startTime 1,700,000,001,000 and now 1,700,000,004,500
        // give stay_time 3500.
        long stayTime = System.currentTimeMillis() - startTime;
        JSONObject extraParams = getCommonParams();
        try {
            extraParams.put(EventParams.PARAMS_PAGE, AppConfig.cutHtmlSuffix(AppbrandApplication.getInst().getCurrentPagePath()));
            extraParams.put(EventParams.PARAMS_SHARE_PLATFORM, sharePlatform);
            extraParams.put(EventParams.PARAMS_POSITION, position);
            extraParams.put(EventParams.PARAMS_RESULT, shareResult);
            extraParams.put(EventParams.PARAMS_STAY_TIME, stayTime);
            // A non-null mpId replaces the mp_id from getCommonParams, since put overwrites. A
            // null mpId keeps the common one.
            if (mpId != null) {
                extraParams.put(EventParams.PARAMS_MP_ID, mpId);
            }
            // Only null is filtered here, so an empty errMsg is still sent as an empty error_msg.
            // Other methods use TextUtils.isEmpty instead.
            if (errMsg != null) {
                extraParams.put(EventParams.PARAMS_ERROR_MSG, errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_SHARE_WINDOW, extraParams);
    }

    /**
     * The same payload as mpShareWindow without stay_time and without the startTime guard, so it
     * is always sent.
     */
    public static void mpShareResult(String sharePlatform, String position, String shareResult, String mpId, String errMsg) {
        JSONObject extraParams = getCommonParams();
        try {
            extraParams.put(EventParams.PARAMS_PAGE, AppConfig.cutHtmlSuffix(AppbrandApplication.getInst().getCurrentPagePath()));
            extraParams.put(EventParams.PARAMS_SHARE_PLATFORM, sharePlatform);
            extraParams.put(EventParams.PARAMS_POSITION, position);
            extraParams.put(EventParams.PARAMS_RESULT, shareResult);
            if (mpId != null) {
                extraParams.put(EventParams.PARAMS_MP_ID, mpId);
            }
            if (errMsg != null) {
                extraParams.put(EventParams.PARAMS_ERROR_MSG, errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_SHARE_RESULT, extraParams);
    }

    /**
     * Builds its payload from arguments, like mpEnterEvent, so it does not depend on AppInfo being
     * loaded. The debug log line leaves out the payload.
     */
    public static void mpLoadStart(String mpId, boolean isGame) {
        JSONObject params = new JSONObject();
        try {
            params.put(EventParams.PARAMS_MP_ID, mpId);
            if (isGame) {
                params.put(EventParams.PARAMS_FOR_SPECIAL, MICRO_GAME);
            } else {
                params.put(EventParams.PARAMS_FOR_SPECIAL, MICRO_APP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppBrandLogger.debug()) {
            AppBrandLogger.i(TAG, "load start");
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_LOAD_START, params);
    }

    /**
     * statusResult is stored under result_type. result_status gets the application's background or
     * foreground state at the moment of the call, not at the moment loading began.
     */
    public static void mpLoadResult(String mpId, long duration, String launchFrom, String statusResult, boolean isGame, String errMsg) {
        JSONObject params = new JSONObject();
        try {
            params.put(EventParams.PARAMS_MP_ID, mpId);
            params.put(EventParams.PARAMS_DURATION, duration);
            if (!TextUtils.isEmpty(launchFrom)) {
                params.put(EventParams.PARAMS_LAUNCH_FROM, launchFrom);
            }
            params.put(EventParams.PARAMS_RESULT_TYPE, statusResult);
            // Put without an emptiness check: a null errMsg removes the key through org.json's
            // put, and an empty one is sent as an empty string.
            params.put(EventParams.PARAMS_ERROR_MSG, errMsg);
            if (isGame) {
                params.put(EventParams.PARAMS_FOR_SPECIAL, MICRO_GAME);
            } else {
                params.put(EventParams.PARAMS_FOR_SPECIAL, MICRO_APP);
            }

            // AppbrandApplicationImpl is asked here, while getCommonParams uses
            // AppbrandApplication. Any exception from this call is caught by the broad catch
            // below, and then the payload is sent without result_status.
            if (AppbrandApplicationImpl.getInst().isBackground()) {
                params.put(EventParams.PARAMS_RESULT_STATUS, "background");
            } else {
                params.put(EventParams.PARAMS_RESULT_STATUS, "foreground");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppBrandLogger.debug()) {
            AppBrandLogger.i(TAG, "load result.");
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_LOAD_RESULT, params);
    }

    /**
     * Sends only the common mp_id and _param_for_special, with no page or position.
     */
    public static void mpMoreBtnClick() {
        JSONObject extraParams = getCommonParams();
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_MORE_CLICK, extraParams);
    }

    /**
     * requestType is stored as given. The matching mpDownloadResultEvent uses the same key, so
     * start and result events can be paired by mp_id and request_type.
     */
    public static void mpDownloadStartEvent(String mpId, String requestType, boolean isGame) {
        JSONObject params = new JSONObject();
        try {
            params.put(EventParams.PARAMS_MP_ID, mpId);
            params.put(EventParams.PARAMS_REQUEST_TYPE, requestType);
            if (isGame) {
                params.put(EventParams.PARAMS_FOR_SPECIAL, MICRO_GAME);
            } else {
                params.put(EventParams.PARAMS_FOR_SPECIAL, MICRO_APP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_DOWNLOAD_START, params);
    }

    /**
     * fromScene goes under launch_from. When it is null or empty, the launchFrom of the current
     * AppInfo is used instead. When both are missing, the key is absent.
     */
    public static void mpDownloadResultEvent(String mpId, String requestType, long duration, String fromScene, String resultType, boolean isGame, String errMsg) {
        JSONObject params = new JSONObject();
        try {
            params.put(EventParams.PARAMS_MP_ID, mpId);
            params.put(EventParams.PARAMS_REQUEST_TYPE, requestType);
            params.put(EventParams.PARAMS_DURATION, duration);
            if (!TextUtils.isEmpty(fromScene)) {
                params.put(EventParams.PARAMS_LAUNCH_FROM, fromScene);
            } else {
                // The fallback reads AppbrandApplicationImpl and checks for null, so a missing
                // AppInfo only drops launch_from instead of throwing.
                AppInfo appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
                if (appInfo != null) {
                    params.put(EventParams.PARAMS_LAUNCH_FROM, appInfo.launchFrom);
                }
            }
            params.put(EventParams.PARAMS_RESULT_TYPE, resultType);
            // An empty errMsg is left out here, unlike mpLoadResult, which stores errMsg
            // unconditionally.
            if (!TextUtils.isEmpty(errMsg)) {
                params.put(EventParams.PARAMS_ERROR_MSG, errMsg);
            }
            if (isGame) {
                params.put(EventParams.PARAMS_FOR_SPECIAL, MICRO_GAME);
            } else {
                params.put(EventParams.PARAMS_FOR_SPECIAL, MICRO_APP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_DOWNLOAD_RESULT, params);
    }

    /**
     * 应用解压耗时
     *
     * @param duration 毫秒
     */
    public static void mpAppUnzipEvent(long duration) {
        // The payload holds duration only, with no mp_id or game/app flag, so this event cannot be
        // tied to an app by its own fields.
        JSONObject params = new JSONObject();
        try {
            params.put(EventParams.PARAMS_DURATION, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_APP_UNZIP, params);
    }

    /**
     * 应用启动耗时
     *
     * @param appFirstStart 是否第一次启动应用
     * @param duration      毫秒
     */
    public static void mpAppStartTimeEvent(boolean appFirstStart, long duration) {
        // Holds duration only, like mpAppUnzipEvent. The flag decides which event name is used,
        // not a key in the payload.
        JSONObject params = new JSONObject();
        try {
            params.put(EventParams.PARAMS_DURATION, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, appFirstStart true sends mp_app_first_start_time and false sends
        // mp_app_cached_start_time, both with the same duration key.
        AcrossProcessBridge.logEvent(appFirstStart ?
                EventName.EVENT_MP_APP_FIRST_START_TIME : EventName.EVENT_MP_APP_CACHED_START_TIME, params);
    }

    /**
     * Forwards the caller's object as is: no common params are added and nothing is copied here,
     * so the caller decides every key.
     */
    public static void mpAppJsbridgeApiTime(JSONObject params) {
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_APP_JSBRIDGE_API_TIME, params);
    }

    /**
     * ======================================   登录相关事件 =================================================
     */
    public static void mpLoginEvent(String eventName) {
        // The caller supplies the event name, for example one of the public EventName login
        // constants. This method only adds the common mp_id and game/app flag.
        JSONObject extraParams = getCommonParams();
        AcrossProcessBridge.logEvent(eventName, extraParams);
    }


    /**
     * Same shape as mpLoginEvent: a caller-chosen name plus the common params and nothing else.
     */
    public static void mpUserInfoEvent(String eventName) {
        JSONObject params = getCommonParams();
        AcrossProcessBridge.logEvent(eventName, params);
    }

    /**
     * ======================================   WebView相关事件 =================================================
     */

    public static void mpEnterWebViewEvent(String path, String lastPagePath, int webviewId, int lastPageHasWebview, String lastPageWebviewID) {
        // Follows the same last_* rules as mpEnterPageEvent: those keys only appear when
        // lastPagePath is non-empty, and last_webview_id only when the flag is 1.
        JSONObject extraParams = getCommonParams();
        try {
            extraParams.put(EventParams.PARAMS_PAGE, path);
            // webview_id is sent as a string here, while mpStayWebViewEvent sends the same key as
            // an int.
            extraParams.put(EventParams.PARAMS_WEBVIEW_ID, String.valueOf(webviewId));
            if (!TextUtils.isEmpty(lastPagePath)) {
                extraParams.put(EventParams.PARAMS_LAST_PAGE_PATH, lastPagePath);
                extraParams.put(EventParams.PARAMS_LAST_HAS_WEBVIEW, lastPageHasWebview);
                if (lastPageHasWebview == 1) {
                    // String.valueOf turns a null id into the text "null", so this key is present
                    // even when the id is missing. mpEnterPageEvent drops the key in that case.
                    extraParams.put(EventParams.PARAMS_LAST_WEBVIEW_ID, String.valueOf(lastPageWebviewID));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_ENTER_WEBVIEW, extraParams);
        // Logged at info level after the event is handed off, so the log shows exactly the payload
        // that was sent.
        AppBrandLogger.i(TAG, "mpEnterWebViewEvent : " + extraParams.toString());
    }

    /**
     * Pairs with mpEnterWebViewEvent through page_path and webview_id. duration is whatever the
     * caller measured.
     */
    public static void mpStayWebViewEvent(String path, int webviewId, long duration) {
        JSONObject extraParams = getCommonParams();
        try {
            extraParams.put(EventParams.PARAMS_PAGE, path);
            // An int is stored here, so the same webview reaches downstream as a number on stay
            // and as a string on enter.
            extraParams.put(EventParams.PARAMS_WEBVIEW_ID, webviewId);
            extraParams.put(EventParams.PARAMS_DURATION, duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_STATY_WEBVIEW, extraParams);
        AppBrandLogger.i(TAG, "mpStayWebViewEvent : " + extraParams);
    }

    /**
     * launch_from is put without an emptiness check: an empty string is sent as is, and null
     * removes the key.
     */
    public static void mpLaunchEvent(String mpId, String launchFrom, boolean isGame, long duration) {
        JSONObject params = new JSONObject();
        try {
            params.put(EventParams.PARAMS_MP_ID, mpId);
            params.put(EventParams.PARAMS_LAUNCH_FROM, launchFrom);
            // Same game/app choice as elsewhere, written as a conditional expression.
            params.put(EventParams.PARAMS_FOR_SPECIAL, isGame ? MICRO_GAME : MICRO_APP);
            params.put(EventParams.PARAMS_DURATION, duration);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppBrandLogger.i(TAG, "mpLaunchEvent : " + params.toString());
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_LAUNCH, params);
    }

    /**
     * The same payload as mpLaunchEvent without duration, sent under mp_entrance_click.
     */
    public static void mpEntranceClick(String mpId, String launchFrom, boolean isGame) {
        JSONObject params = new JSONObject();
        try {
            params.put(EventParams.PARAMS_MP_ID, mpId);
            params.put(EventParams.PARAMS_LAUNCH_FROM, launchFrom);
            params.put(EventParams.PARAMS_FOR_SPECIAL, isGame ? MICRO_GAME : MICRO_APP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_ENTRANCE_CLICK, params);
    }

    /*
    小程序 launch
     */
    private static long mPageStartTime = 0L;
    //同一次启动保持一致
    private static String randomSession;


    /**
     * Starts a new platform session. It replaces the shared randomSession and resets
     * mPageStartTime, so later logNavigate and logExitNavigate calls use this session id and time
     * page durations from this call. A null appInfo changes nothing and sends nothing.
     */
    public static void logLaunch(AppInfo appInfo) {
        if (appInfo != null) {
            //日志埋点
            randomSession = UUID.randomUUID().toString() + System.currentTimeMillis();
            // Set before the event is built, so the first logNavigate measures from launch even if
            // building or sending the launch event fails.
            mPageStartTime = System.currentTimeMillis();
            try {
                JSONObject logMap = new JSONObject();
                logMap.put("category", "platform");
                logMap.put("session_id", randomSession);
                logMap.put("application_type", "mp");
                logMap.put("launch_type", "appcenter");
                logMap.put("application_name", appInfo.appName);
                logMap.put("application_id", appInfo.appId);

                // Sent under platform_launch_application, one of the two names that Lark.isLark
                // recognises.
                AcrossProcessBridge.logEvent(EventName.Lark.LOG_LAUNCH_APPLICATION, logMap);
            } catch (Exception e) {
                AppBrandLogger.e(TAG, "", e);
            }
        }
    }

    /*
    打开页面
     */
    public static void logNavigate(String page) {
        // Reports the time spent since the last launch or page switch, then restarts the timer. If
        // logLaunch never ran, session_id is null and put drops it, and mPageStartTime is still 0,
        // so session_duration becomes the whole current epoch time.
        try {
            AppInfo appInfo = AppbrandApplication.getInst().getAppInfo();
            //日志开始
            JSONObject logMap = new JSONObject();
            logMap.put("session_id", randomSession);
            logMap.put("action", "switch_page");
            logMap.put("category", "platform");
            logMap.put("application_page", page);
            logMap.put("application_type", "mp");
            // For example, mPageStartTime 10,000 and now 12,500 give session_duration 2500 ms.
            logMap.put("session_duration", (System.currentTimeMillis() - mPageStartTime));//页面切换上报时长

            // A null AppInfo throws here. The broad catch logs it and no event is sent, but the
            // timer below is still reset.
            logMap.put("application_name", appInfo.appName);
            logMap.put("application_id", appInfo.appId);
            AcrossProcessBridge.logEvent(EventName.Lark.LOG_PAGE_DURATION, logMap);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "", e);
        }
        // Outside the try, so the next page's duration starts now whether or not this event was
        // sent.
        mPageStartTime = System.currentTimeMillis();
    }

    /**
     * Sends an exit record under platform_launch_application, the launch event name, not
     * platform_launch_duration. It tells the two apart only by the action value exit. It does not
     * reset mPageStartTime or clear randomSession.
     */
    public static void logExitNavigate(String page) {
        try {
            AppInfo appInfo = AppbrandApplication.getInst().getAppInfo();
            //日志开始
            JSONObject logMap = new JSONObject();
            logMap.put("session_id", randomSession);
            logMap.put("action", "exit");
            logMap.put("category", "platform");
            logMap.put("application_page", page);
            logMap.put("application_type", "mp");
            // Measured from the last logNavigate, or from logLaunch if no page switch happened
            // since.
            logMap.put("session_duration", (System.currentTimeMillis() - mPageStartTime));//自上次页面切换起的时长

            logMap.put("application_name", appInfo.appName);
            logMap.put("application_id", appInfo.appId);
            AcrossProcessBridge.logEvent(EventName.Lark.LOG_LAUNCH_APPLICATION, logMap);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "", e);
        }
    }

    /**
     * Starts from the common params. An empty resultType or errMsg is left out, while duration is
     * always put.
     */
    public static void mpRenderResult(String resultType, long duration, String errMsg) {
        JSONObject params = getCommonParams();
        try {
            if (!TextUtils.isEmpty(resultType)) {
                params.put(EventParams.PARAMS_RESULT_TYPE, resultType);
            }
            params.put(EventParams.PARAMS_DURATION, duration);

            if (!TextUtils.isEmpty(errMsg)) {
                params.put(EventParams.PARAMS_ERROR_MSG, errMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_RENDER_RESULT, params);
    }

    /**
     * Takes mpId and isGame as arguments instead of common params. Empty result or error texts are
     * skipped, and requestType is stored as given.
     */
    public static void mpMetaRequestResult(String mpId, String requestType, boolean isGame, String resultType, long duration, String errMsg) {
        JSONObject params = new JSONObject();
        try {
            params.put(EventParams.PARAMS_MP_ID, mpId);
            params.put(EventParams.PARAMS_REQUEST_TYPE, requestType);
            params.put(EventParams.PARAMS_FOR_SPECIAL, isGame ? MICRO_GAME : MICRO_APP);

            if (!TextUtils.isEmpty(resultType)) {
                params.put(EventParams.PARAMS_RESULT_TYPE, resultType);
            }
            params.put(EventParams.PARAMS_DURATION, duration);

            if (!TextUtils.isEmpty(errMsg)) {
                params.put(EventParams.PARAMS_ERROR_MSG, errMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AcrossProcessBridge.logEvent(EventName.EVENT_MP_META_REQUEST_RESULT, params);
    }

    /**
     * Same pattern as mpMetaRequestResult without request_type, sent under mp_preload_result.
     */
    public static void mpPreloadResult(String mpId, boolean isGame, String resultType, long duration, String errMsg) {

        JSONObject params = new JSONObject();
        try {
            params.put(EventParams.PARAMS_MP_ID, mpId);
            params.put(EventParams.PARAMS_FOR_SPECIAL, isGame ? MICRO_GAME : MICRO_APP);

            if (!TextUtils.isEmpty(resultType)) {
                params.put(EventParams.PARAMS_RESULT_TYPE, resultType);
            }
            params.put(EventParams.PARAMS_DURATION, duration);

            if (!TextUtils.isEmpty(errMsg)) {
                params.put(EventParams.PARAMS_ERROR_MSG, errMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AcrossProcessBridge.logEvent(EventName.EVENT_MP_PRELOAD_RESULT, params);
    }

    /**
     * Only mp_id and the game/app flag, sent under mp_start_with_async.
     */
    public static void mpStartWithAsyncFile(String mpId, boolean isGame) {
        JSONObject params = new JSONObject();
        try {
            params.put(EventParams.PARAMS_MP_ID, mpId);
            params.put(EventParams.PARAMS_FOR_SPECIAL, isGame ? MICRO_GAME : MICRO_APP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_START_USE_PRELOAD, params);
    }

    /**
     * latest and curVersion go under mp_latest_version and mp_current_version. A null value drops
     * its key through org.json's put.
     */
    public static void mpAsyncNotify(String mpId, String latest, String curVersion, boolean isGame) {
        JSONObject params = new JSONObject();
        try {
            params.put(EventParams.PARAMS_MP_ID, mpId);
            params.put(EventParams.PARAMS_MP_LATEST_VERSION, latest);
            params.put(EventParams.PARAMS_MP_CURRENT_VERSION, curVersion);
            params.put(EventParams.PARAMS_FOR_SPECIAL, isGame ? MICRO_GAME : MICRO_APP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_NOTIFY, params);
    }

    /**
     * The payload is identical to mpAsyncNotify. Only the event name mp_apply tells the two apart
     * downstream.
     */
    public static void mpAsyncApply(String mpId, String latest, String curVersion, boolean isGame) {
        JSONObject params = new JSONObject();
        try {
            params.put(EventParams.PARAMS_MP_ID, mpId);
            params.put(EventParams.PARAMS_MP_LATEST_VERSION, latest);
            params.put(EventParams.PARAMS_MP_CURRENT_VERSION, curVersion);
            params.put(EventParams.PARAMS_FOR_SPECIAL, isGame ? MICRO_GAME : MICRO_APP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_MP_APPLY, params);
    }


    /**
     * Uses ext_src_id instead of mp_id and adds no game/app flag, so this event carries no app
     * identity of its own. Empty result and error texts are skipped.
     */
    public static void mpDownloadExtSrcResult(String extSrcId, long duration, String resultType, String errMsg) {
        JSONObject params = new JSONObject();
        try {
            params.put(EventParams.PARAMS_EXT_SRC_ID, extSrcId);
            if (!TextUtils.isEmpty(resultType)) {
                params.put(EventParams.PARAMS_RESULT_TYPE, resultType);
            }
            params.put(EventParams.PARAMS_DURATION, duration);

            if (!TextUtils.isEmpty(errMsg)) {
                params.put(EventParams.PARAMS_ERROR_MSG, errMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AcrossProcessBridge.logEvent(EventName.EVENT_ES_DOWNLOAD_RESULT, params);
    }
}
