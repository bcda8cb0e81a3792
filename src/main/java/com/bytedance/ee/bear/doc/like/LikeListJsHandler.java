/*
 * Answers a JS bridge call by opening LikeListActivity for the given document. The activity
 * receives the token, the reference type and a fixed origin marker. The activity is started from
 * RouteService's current activity when one exists, and from the plain context otherwise.
 */
package com.bytedance.ee.bear.doc.like;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.log.Log;

public class LikeListJsHandler implements IBearJSApiHandler<LikeListJsData> {
    private Context context;
    private ServiceContext serviceContext;

    public LikeListJsHandler(Context context, ServiceContext serviceContext) {
        this.context = context;
        this.serviceContext = serviceContext;
    }

    @Override
    public void handle(LikeListJsData data, CallBackFunction function) {
        Log.logInfo("LikeListJsHandler", "handle: " + data);
        Intent intent = new Intent(context, LikeListActivity.class);
        intent.putExtra(LikeListActivity.EXTRA_DOC_TOKEN, data.getToken());
        intent.putExtra(LikeListActivity.EXTRA_REF_TYPE, data.getRefer_type());
        // Fixed value that tells the activity it was opened by a click in the page.
        intent.putExtra(LikeListActivity.EXTRA_FROM, "from_click");
        Context activity = serviceContext.getService(RouteService.class).getActivity();
        if (activity == null) {
            // No foreground activity: start from the plain context in a new task
            activity = context;
            // Android requires this flag when a non-Activity context starts an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }
}
