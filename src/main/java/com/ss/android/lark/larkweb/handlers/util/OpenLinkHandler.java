package com.ss.android.lark.larkweb.handlers.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.LinkItem;

/**
 * The "biz.util.openLink" api: opens a url in the browser, in a new browser screen when asked (or
 * when the page's own screen may not be replaced).
 */
public class OpenLinkHandler extends AbstractJSApiHandler<LinkItem> {
    private final Context context;
    private final boolean alwaysNewTab;

    public OpenLinkHandler(Context context, boolean alwaysNewTab) {
        this.context = context;
        this.alwaysNewTab = alwaysNewTab;
    }

    @Override
    public void handle(LinkItem item, CallBackFunction callback) {
        boolean opened = openLink(context, item, alwaysNewTab || (item != null && item.isNewTab()));
        if (callback != null) {
            callback.onCallBack("{\"code\":" + (opened ? 0 : 1) + "}");
        }
    }

    /** Opens the browser route with the link's url; false when there is no url. */
    public static boolean openLink(Context context, LinkItem item, boolean openInNewTab) {
        if (context == null || item == null || TextUtils.isEmpty(item.getUrl())) {
            return false;
        }
        int flags = context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK;
        if (!openInNewTab) {
            flags |= Intent.FLAG_ACTIVITY_SINGLE_TOP;
        }
        EasyRouter.build("/web").withString("url", item.getUrl()).withFlags(flags).open(context);
        return true;
    }
}
