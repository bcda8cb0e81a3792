/*
 * Answers the getPerformance call. It picks a page render: the one whose id comes in the "wid"
 * argument, or the current render when that key is absent. It then merges app-wide performance
 * data from AppPerformanceInfo with that page's timing into one JSON reply. act chooses the render
 * and which reply to send, and makeMsg does the merge.
 */
package com.tt.miniapp.msg.monitor;

import android.support.annotation.NonNull;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandFragment;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.util.StringUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiGetPerformanceCtrl extends ApiHandler {
    private static String WEBVIEW_ID = "wid";
    private static int NO_WEBVIEW_ID = -1;
    public ApiGetPerformanceCtrl(String args, int callbackId, ApiHandlerCallback cb) {
        super(args, callbackId, cb);
    }

    @Override
    public void act() {
        WebViewManager.IRender render = null;
        try {
            // optInt gives -1 when "wid" is missing or not a number, and -1 selects the current
            // render. A malformed argument string throws here, which leaves render null and leads
            // to the failure reply below.
            int wid = new JSONObject(mArgs).optInt(WEBVIEW_ID,NO_WEBVIEW_ID);
            if (wid == NO_WEBVIEW_ID) {
                render = AppbrandApplicationImpl.getInst().getWebViewManager().getCurrentIRender();
            } else {
                render = AppbrandApplicationImpl.getInst().getWebViewManager().getRender(wid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // instanceof is false for null, so a success reply is built only for renders that are an
        // AppbrandFragment; any other case gets a failure reply.
        if (render instanceof AppbrandFragment) {
            AppbrandFragment fragment = (AppbrandFragment) render;
            PagePerformanceInfo pagePerformanceInfo =   fragment.getPagePerformanceInfo();
            JSONObject appPerformanceJson =AppPerformanceInfo.INSTANCE.getPerformanceJson();
            mApiHandlerCallback.callback(mCallBackId, makeMsg(appPerformanceJson,pagePerformanceInfo.getPageTimingJson()));
        } else {
            mApiHandlerCallback.callback(mCallBackId, generateResult(getActionName(), false, null).toString());
        }
    }

    /**
     * Copies each top-level app key other than "timing" as a string. App timing entries and then
     * page timing entries go into one "timing" object, so a page key with the same name overwrites
     * the app value. For example, app timing {appStart:10} and page timing {pageStart:20} give
     * timing {appStart:"10", pageStart:"20"}. On a JSON error it returns StringUtil.empty()
     * instead of a reply.
     */
    private String makeMsg(@NonNull JSONObject appPerformanceJson, JSONObject pageTiming) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject time = new JSONObject();
            Iterator<String> keys = appPerformanceJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equals(PerformanceKeyConstant.TIMING)) {
                    JSONObject timingJson = appPerformanceJson.getJSONObject(key);
                    Iterator<String> timingKey = timingJson.keys();
                    while (timingKey.hasNext()) {
                        String k = timingKey.next();
                        time.put(k, timingJson.optString(k));
                    }
                } else {
                    jsonObject.put(key, appPerformanceJson.optString(key));
                }
            }


            Iterator<String> keys1 = pageTiming.keys();
            while (keys1.hasNext()) {
                String timingKey = keys1.next();
                time.put(timingKey, pageTiming.optString(timingKey));
            }
            jsonObject.put(PerformanceKeyConstant.TIMING, time);
            // The errMsg is added last and marks success with the action name and "ok", so the
            // caller sees it next to the merged data.
            jsonObject.put("errMsg", buildErrorMsg(getActionName(), "ok"));
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return StringUtil.empty();
    }

    @Override
    public String getActionName() {
        return "getPerformance";
    }
}
