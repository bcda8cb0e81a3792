/*
 * Exposes one fetch handler to the document's JavaScript bridge under the name biz.util.fetch and
 * releases it when the plugin detaches from its host.
 */
package com.bytedance.ee.bear.doc.offline.base;

import android.content.Context;

import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;
import com.bytedance.ee.bear.service.ServiceContext;

public class FetchPlugin extends AbsDocPlugin {

    private FetchHandler fetchHandler;

    private Context context;
    private ServiceContext serviceContext;

    public FetchPlugin(Context context, ServiceContext serviceContext) {
        this.context = context;
        this.serviceContext = serviceContext;
        // One handler is created per plugin and reused for every registration.
        this.fetchHandler = new FetchHandler(context, serviceContext);
    }

    @Override
    public void onAttachToHost(FeatureDocHost host) {
        super.onAttachToHost(host);
    }

    @Override
    public void onDetachFromHost(FeatureDocHost host) {
        super.onDetachFromHost(host);
        // The handler is released after the superclass has finished its own detach work.
        this.fetchHandler.release();
    }

    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeOwner) {
        jsBridgeOwner.registerHandler("biz.util.fetch", this.fetchHandler);
    }
}
