package com.ss.android.lark.larkweb.handlers.reporter;

import android.text.TextUtils;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.ReportEvent;
import com.ss.android.lark.statistics.StatisticsLazy;

import org.json.JSONObject;

/**
 * The "biz.reporter.sendEvent" api: the page's analytics event goes out through the app's analytics,
 * with its parameters; {"code":1} when it has no name.
 */
public class SendEventHandler extends AbstractJSApiHandler<ReportEvent> {

    @Override
    public void handle(ReportEvent event, CallBackFunction function) {
        boolean sent = event != null && !TextUtils.isEmpty(event.getEventName());
        if (sent) {
            JSONObject params = event.getParams() == null ? new JSONObject() : new JSONObject(event.getParams());
            StatisticsLazy.sendEvent(event.getEventName(), params);
        }
        if (function != null) {
            function.onCallBack("{\"code\":" + (sent ? 0 : 1) + "}");
        }
    }
}
