/*
 * Doc plugin that wires the likes-list JS call to LikeListJsHandler, passing along its context and
 * service context.
 */
package com.bytedance.ee.bear.doc.like;

import android.content.Context;

import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;
import com.bytedance.ee.bear.service.ServiceContext;

public class LikeListPlugin extends AbsDocPlugin {
    private Context context;
    private ServiceContext serviceContext;

    public LikeListPlugin(Context context, ServiceContext serviceContext) {
        this.context = context;
        this.serviceContext = serviceContext;
    }

    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeOwner) {
        // Builds a new handler on each registration call.
        jsBridgeOwner.registerHandler("biz.util.openlikesList", new LikeListJsHandler(context, serviceContext));
    }
}
