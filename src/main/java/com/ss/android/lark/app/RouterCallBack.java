/*
 * Fallback for routes the router cannot resolve. It tries an alternate URL route and otherwise
 * opens the main page.
 */
package com.ss.android.lark.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.IRouterCallBack;
import com.ss.android.easyrouter.RouteIntent;
import com.ss.android.lark.router.RouterUtil;

public class RouterCallBack implements IRouterCallBack {
    @Override // com.ss.android.easyrouter.IRouterCallBack
    public void onRouteNotFound(Context context, RouteIntent routeIntent) {
        // The /main check stops a loop: if /main itself is unresolved, opening it again would call
        // this method again.
        if (!RouterUtil.route(context, Uri.parse(routeIntent.getUrl())) && !"/main".equals(routeIntent.getPath())) {
            // NEW_TASK lets a non-activity context start the page. CLEAR_TOP removes activities
            // above an existing main page.
            EasyRouter.build("/main").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).open(context);
        }
    }
}
