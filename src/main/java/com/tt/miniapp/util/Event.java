/*
 * Builds analytics events as JSON objects and hands them to AcrossProcessBridge.logEvent. Each
 * static helper creates a Builder for one event name from Name. The Builder's constructor
 * pre-fills common fields (lib_version, _param_for_special, mp_id, launch_from) from the running
 * app's info or from a given AppInfo. Event-specific pairs are then added with kv, keyed by Params
 * constants, and flush sends the finished object. Every Builder owns a fresh JSONObject, so no
 * state is shared between events.
 */
package com.tt.miniapp.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import ss.android.tma.AppbrandUtil;

/**
 * 打点
 */
public class Event {

    /**
     * Values written under _param_for_special: MICRO_GAME when the app info reports a game (or
     * mpEntranceClick is told isGame), otherwise MICRO_APP, including when there is no app info at
     * all.
     */
    public static final String MICRO_APP = "micro_app";
    public static final String MICRO_GAME = "micro_game";
    private static final String TAG = "tma_Event";

    /**
     * Sends mp_enter_page; the previous-page fields are included only when a previous page exists.
     */
    public static void mpEnterPageEvent(final String pagePath, final String lastPagePath, final int lastHasWebview, final String lastWebviewId) {
        final Builder builder = builder(Name.EVENT_MP_ENTER_PAGE).kv(Params.PARAMS_PAGE, pagePath);
        // An empty or null lastPagePath (for example on the first page) skips all three last_*
        // keys, so only page_path and the common fields are sent.
        if (!TextUtils.isEmpty(lastPagePath)) {
            builder.kv(Params.PARAMS_LAST_PAGE_PATH, lastPagePath);
            builder.kv(Params.PARAMS_LAST_HAS_WEBVIEW, lastHasWebview);
            // last_webview_id is added only when the previous page had a webview (flag 1); any
            // other flag value leaves it out.
            if (lastHasWebview == 1) {
                builder.kv(Params.PARAMS_LAST_WEBVIEW_ID, lastWebviewId);
            }
        }
        builder.flush();
    }


    /**
     * has_webview is sent as 1 or 0 rather than a boolean, matching the integer flag that
     * mpEnterPageEvent receives as lastHasWebview.
     */
    public static void mpStayPageEvent(final String pagePath, final long duration, final String exitType, final boolean isWebview) {
        builder(Name.EVENT_MP_STAY_PAGE).kv(Params.PARAMS_PAGE, pagePath).kv(Params.PARAMS_DURATION, duration).kv(Params.PARAMS_EXIT_TYPE, exitType).kv(Params.PARAMS_HAS_WEBVIEW, isWebview ? 1 : 0).flush();
    }

    public static void mpShareClickEvent(final String position) {
        // The page is not passed in: it is read from the running app at call time and run through
        // AppConfig.cutHtmlSuffix, as in the other share events.
        builder(Name.EVENT_MP_SHARE_CLICK).kv(Params.PARAMS_PAGE, AppConfig.cutHtmlSuffix(AppbrandApplication.getInst().getCurrentPagePath())).kv(Params.PARAMS_POSITION, position).flush();
    }

    public static void mpShareToPlatform(final String sharePlatform, final String position) {
        builder(Name.EVENT_MP_SHARE_TO_PLATFORM).kv(Params.PARAMS_PAGE, AppConfig.cutHtmlSuffix(AppbrandApplication.getInst().getCurrentPagePath())).kv(Params.PARAMS_SHARE_PLATFORM, sharePlatform).kv(Params.PARAMS_POSITION, position).flush();
    }

    public static void mpShareWindow(final String sharePlatform, final String position, final long streamTime, final String result) {
        // A streamTime of 0 means no start time was recorded, so no mp_share_window event is sent
        // at all.
        if (streamTime == 0) {
            return;
        }
        final long stayTime;
        // streamTime is compared with System.currentTimeMillis, so it must be epoch milliseconds;
        // a window opened at 1000 ms before now yields stay_time 1000.
        stayTime = System.currentTimeMillis() - streamTime;
        builder(Name.EVENT_MP_SHARE_WINDOW).kv(Params.PARAMS_PAGE, AppConfig.cutHtmlSuffix(AppbrandApplication.getInst().getCurrentPagePath()))
                .kv(Params.PARAMS_SHARE_PLATFORM, sharePlatform)
                .kv(Params.PARAMS_POSITION, position)
                .kv(Params.PARAMS_RESULT, result)
                .kv(Params.PARAMS_STAY_TIME, stayTime)
                .flush();
    }

    public static void mpShareResult(final String sharePlatform, final String position, final String result) {
        builder(Name.EVENT_MP_SHARE_RESULT).kv(Params.PARAMS_PAGE, AppConfig.cutHtmlSuffix(AppbrandApplication.getInst().getCurrentPagePath()))
                .kv(Params.PARAMS_SHARE_PLATFORM, sharePlatform)
                .kv(Params.PARAMS_POSITION, position)
                .kv(Params.PARAMS_RESULT, result)
                .flush();
    }

    /**
     * A null msg is dropped by kv, so successful loads can pass null and error_msg is simply
     * absent from the event.
     */
    public static void mpLoadResult(long duration, String resultType, String msg) {
        builder(Name.EVENT_MP_LOAD_RESULT).kv(Params.PARAMS_DURATION, duration).kv(Params.PARAMS_RESULT_TYPE, resultType).kv(Params.PARAMS_ERROR_MSG, msg).flush();
    }

    public static void mpEnterWebViewEvent(final String pagePath, final String lastPagePath, final int webviewId, final int lastHasWebview, final String lastWebviewId) {
        // The webview id is stored as a string here, for example 3 becomes "3".
        final Builder builder = builder(Name.EVENT_MP_ENTER_WEBVIEW).kv(Params.PARAMS_PAGE, pagePath).kv(Params.PARAMS_WEBVIEW_ID, String.valueOf(webviewId));
        if (!TextUtils.isEmpty(lastPagePath)) {
            builder.kv(Params.PARAMS_LAST_PAGE_PATH, lastPagePath);
            builder.kv(Params.PARAMS_LAST_HAS_WEBVIEW, lastHasWebview);
            if (lastHasWebview == 1) {
                // String.valueOf on a null lastWebviewId yields the text "null", so unlike
                // mpEnterPageEvent the key is still written when the id is missing.
                builder.kv(Params.PARAMS_LAST_WEBVIEW_ID, String.valueOf(lastWebviewId));
            }
        }
        builder.flush();
    }

    public static void mpStayWebViewEvent(final String pagePath, final int webviewId, final long durtaion) {
        // Here webview_id is written as a JSON number, while mpEnterWebViewEvent writes the same
        // key as a string.
        builder(Name.EVENT_MP_STATY_WEBVIEW).kv(Params.PARAMS_PAGE, pagePath).kv(Params.PARAMS_WEBVIEW_ID, webviewId).kv(Params.PARAMS_DURATION, durtaion).flush();
    }

    public static void mpEntranceClick(String mpId, String launchFrom, boolean isGame) {
        // These three keys replace the values getCommonParams already put, because JSONObject.put
        // overwrites; the click's own mpId, launchFrom and game flag win over the current app's.
        builder(Name.EVENT_MP_ENTRANCE_CLICK).kv(Params.PARAMS_FOR_SPECIAL, isGame ? MICRO_GAME : MICRO_APP).kv(Params.PARAMS_MP_ID, mpId).kv(Params.PARAMS_LAUNCH_FROM, launchFrom).flush();
    }
    public static void mpRenderResult(String resultType, long duration, String msg) {
        builder(Name.EVENT_MP_RENDER_RESULT)
                .kv(Params.PARAMS_RESULT_TYPE, resultType)
                .kv(Params.PARAMS_DURATION, duration)
                .kv(Params.PARAMS_ERROR_MSG, msg)
                .flush();
    }

    public static void mpMetaRequestResult(String requestType, String resultType, long duration, String msg) {
        builder(Name.EVENT_MP_META_REQUEST_RESULT)
                .kv(Params.PARAMS_REQUEST_TYPE, requestType)
                .kv(Params.PARAMS_RESULT_TYPE, resultType)
                .kv(Params.PARAMS_DURATION, duration)
                .kv(Params.PARAMS_ERROR_MSG, msg)
                .flush();
    }

    public static void mpPreloadResult(String resultType, long duration, String msg) {
        builder(Name.EVENT_MP_PRELOAD_RESULT)
                .kv(Params.PARAMS_RESULT_TYPE, resultType)
                .kv(Params.PARAMS_DURATION, duration)
                .kv(Params.PARAMS_ERROR_MSG, msg)
                .flush();
    }

    public static void mpAsyncNotify(String latestVersion, String currentVersion) {
        builder(Name.EVENT_MP_NOTIFY)
                .kv(Params.PARAMS_MP_LATEST_VERSION, latestVersion)
                .kv(Params.PARAMS_MP_CURRENT_VERSION, currentVersion)
                .flush();
    }

    public static void mpAsyncApply(String latestVersion, String currentVersion) {
        builder(Name.EVENT_MP_APPLY)
                .kv(Params.PARAMS_MP_LATEST_VERSION, latestVersion)
                .kv(Params.PARAMS_MP_CURRENT_VERSION, currentVersion)
                .flush();
    }

    /**
     * Call order of kv only decides insertion order; a repeated key keeps the last value written.
     */
    public static void mpDownloadExtSrcResult(String extSrcId, long duration, String resultType, String msg) {
        builder(Name.EVENT_ES_DOWNLOAD_RESULT)
                .kv(Params.PARAMS_EXT_SRC_ID, extSrcId)
                .kv(Params.PARAMS_RESULT_TYPE, resultType)
                .kv(Params.PARAMS_DURATION, duration)
                .kv(Params.PARAMS_ERROR_MSG, msg)
                .flush();
    }

    /**
     * Uses the app info of the running app, read when the Builder is created.
     */
    public static Builder builder(String eventName) {
        return new Builder(eventName);
    }

    /**
     * For events about an app other than the running one; a null appInfo gives only lib_version
     * and _param_for_special=micro_app as common fields.
     */
    public static Builder builder(String eventName, AppInfo appInfo) {
        return new Builder(eventName, appInfo);
    }


    /**
     * Collects key-value pairs for one event and sends them on flush; every method but flush
     * returns the same Builder so calls can be chained.
     */
    public static class Builder {

        private String eventName;
        /**
         * Starts as the common-params object from getCommonParams and is mutated in place by kv
         * and addKVJsonObject.
         */
        private JSONObject paramsJsonObject;

        /**
         * The app info is fetched once here, so later changes to the running app are not reflected
         * in this event's common fields.
         */
        public Builder(String eventName) {
            this.eventName = eventName;
            paramsJsonObject = getCommonParams(AppbrandApplication.getInst().getAppInfo());
        }

        public Builder(String eventName, AppInfo appInfo) {
            this.eventName = eventName;
            paramsJsonObject = getCommonParams(appInfo);
        }

        public Builder kv(String key, Object value) {
            // Null keys and null values are silently skipped; a JSONException (such as a NaN or
            // infinite number) is printed and the pair is dropped while the chain continues.
            if (key != null && value != null) {
                try {
                    paramsJsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * A null or empty event name sends nothing. The same JSON object is passed each time, so
         * keys added after one flush also appear in the next.
         */
        public void flush() {
            if (!TextUtils.isEmpty(eventName)) {
                AcrossProcessBridge.logEvent(eventName, paramsJsonObject);
            }
        }

        /**
         * Copies every pair of jsonObject into this event, overwriting keys already present; a
         * null argument leaves the builder unchanged.
         */
        public Builder addKVJsonObject(JSONObject jsonObject) {
            if (jsonObject == null) {
                return this;
            }
            try {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // If a put fails partway, the pairs copied so far stay and the remaining keys
                    // are not copied.
                    paramsJsonObject.put(key, jsonObject.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }
    }

    /**
     * Always returns an object: on a JSONException the fields written before the failure are kept
     * and the rest are left out.
     */
    @NonNull
    private static JSONObject getCommonParams(AppInfo appInfo) {
        JSONObject paramsJsonObject = new JSONObject();
        try {
            paramsJsonObject.put(Params.PARAMS_JSSDK_VERSION, AppbrandUtil.getSdkUpdateVersion(AppbrandContext.getInst().getApplicationContext()));

            // Without app info only lib_version and the default micro_app marker are set; mp_id
            // and launch_from are omitted.
            if (appInfo == null) {
                paramsJsonObject.put(Params.PARAMS_FOR_SPECIAL, MICRO_APP);
                return paramsJsonObject;
            }


            paramsJsonObject.put(Params.PARAMS_FOR_SPECIAL, appInfo.isGame() ? MICRO_GAME : MICRO_APP);
            paramsJsonObject.put(Params.PARAMS_MP_ID, appInfo.appId);

            // launch_from is written only when non-empty, so an empty value does not appear as a
            // blank field.
            if (!TextUtils.isEmpty(appInfo.launchFrom)) {
                paramsJsonObject.put(Params.PARAMS_LAUNCH_FROM, appInfo.launchFrom);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsJsonObject;
    }

    /**
     * Event names passed to builder; the helpers above each use one of them.
     */
    public static class Name {
        public static final String EVENT_MP_LAUNCH = "mp_launch";
        public static final String EVENT_MP_ENTER = "mp_enter";
        public static final String EVENT_MP_EXIT = "mp_exit";
        public static final String EVENT_MP_ENTER_PAGE = "mp_enter_page";
        public static final String EVENT_MP_STAY_PAGE = "mp_stay_page";
        public static final String EVENT_MP_LOGIN_CLOSE = "mp_login_close";
        public static final String EVENT_MP_LOGIN_SHOW = "mp_login_show";
        public static final String EVENT_MP_LOGIN_SUCCESS = "mp_login_success";
        public static final String EVENT_MP_MORE_CLICK = "mp_more_btn_click";
        public static final String EVENT_MP_SHARE_CLICK = "mp_share_click";
        public static final String EVENT_MP_SHARE_CANCEL = "mp_share_cancel";
        public static final String EVENT_MP_SHARE_DONE = "mp_share_done";
        public static final String EVENT_MP_SHARE_RESULT = "mp_share_result";
        public static final String EVENT_MP_SHARE_TO_PLATFORM = "mp_share_to_platform";
        public static final String EVENT_MP_SHARE_WINDOW = "mp_share_window";

        public static final String EVENT_MP_DOWNLOAD_START = "mp_download_start";
        public static final String EVENT_MP_DOWNLOAD_RESULT = "mp_download_result";
        public static final String EVENT_MP_START_USE_PRELOAD = "mp_start_with_async";
        public static final String EVENT_MP_LOAD_START = "mp_load_start";
        public static final String EVENT_MP_LOAD_RESULT = "mp_load_result";

        public static final String EVENT_MP_STATY_WEBVIEW = "mp_stay_webview";
        public static final String EVENT_MP_ENTER_WEBVIEW = "mp_enter_webview";
        public static final String EVENT_MP_ENTRANCE_CLICK = "mp_entrance_click";
        //小程序元信息请求结果
        public static final String EVENT_MP_META_REQUEST_RESULT = "mp_meta_request_result";
        //小程序渲染结果
        public static final String EVENT_MP_RENDER_RESULT = "mp_render_result";
        //小程序预加载结果统计
        public static final String EVENT_MP_PRELOAD_RESULT = "mp_preload_result";
        //异步更新统计
        public static final String EVENT_MP_NOTIFY = "mp_notify";
        public static final String EVENT_MP_APPLY = "mp_apply";
        //外部资源的下载结果
        public static final String EVENT_ES_DOWNLOAD_RESULT = "es_download_result";
    }

    /**
     * Keys used inside event JSON objects; _param_for_special, mp_id, launch_from and lib_version
     * also come from getCommonParams.
     */
    public static class Params {
        public static final String PARAMS_EXT_SRC_ID = "ext_src_id";
        public static final String PARAMS_ERROR_MSG = "error_msg";
        public static final String PARAMS_PAGE = "page_path";
        public static final String PARAMS_DURATION = "duration";
        public static final String PARAMS_EXIT_TYPE = "exit_type";
        public static final String PARAMS_HAS_WEBVIEW = "has_webview";
        public static final String PARAMS_LAST_PAGE_TYPE = "last_page_type";
        public static final String PARAMS_LAST_PAGE_PATH = "last_page_path";
        public static final String PARAMS_LAST_HAS_WEBVIEW = "last_has_webview";
        public static final String PARAMS_LAST_WEBVIEW_ID = "last_webview_id";
        public static final String PARAMS_NEW_PAGE_TYPE = "new_page_type";
        public static final String PARAMS_NEW_PAGE_PATH = "new_page_path";
        public static final String PARAMS_POSITION = "position";
        public static final String PARAMS_SHARE_PLATFORM = "share_platform";
        public static final String PARAMS_SHARE_TARGET = "share_target";
        public static final String PARAMS_FOR_SPECIAL = "_param_for_special";
        public static final String PARAMS_RESULT = "result";
        public static final String PARAMS_STAY_TIME = "stay_time";
        public static final String PARAMS_WEBVIEW_ID = "webview_id";

        public static final String PARAMS_RESULT_TYPE = "result_type";
        public static final String PARAMS_REQUEST_TYPE = "request_type";
        public static final String PARAMS_MP_LATEST_VERSION = "mp_latest_version";
        public static final String PARAMS_MP_CURRENT_VERSION = "mp_current_version";
        public static final String PARAMS_MP_ID = "mp_id";
        public static final String PARAMS_MP_VERSION = "mp_version";
        public static final String PARAMS_MP_HAS_UPDATE = "hasUpdate";
        public static final String PARAMS_MP_EVENT = "event";
        public static final String PARAMS_JSSDK_VERSION = "lib_version";
        public static final String PARAMS_LAUNCH_FROM = "launch_from";
    }
}
