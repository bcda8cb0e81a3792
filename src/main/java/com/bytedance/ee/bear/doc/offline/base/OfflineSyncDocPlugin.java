/*
 * Exposes an OfflineSyncDocHandler, built from the ListDataService, to the JS bridge as
 * "biz.notify.syncDocInfo". The handler holds the host only between attach and detach and is
 * cleared to null after that.
 */
package com.bytedance.ee.bear.doc.offline.base;

import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.doc.offline.create.OfflineSyncDocHandler;
import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;
import com.bytedance.ee.bear.service.ServiceContext;

public class OfflineSyncDocPlugin extends AbsDocPlugin {

    private OfflineSyncDocHandler handler;

    public OfflineSyncDocPlugin(ServiceContext serviceContext) {
        // One handler serves every attach cycle of this plugin and is created only once.
        handler = new OfflineSyncDocHandler(serviceContext.getService(ListDataService.class));
    }

    @Override
    public void onAttachToHost(FeatureDocHost host) {
        super.onAttachToHost(host);
        handler.setDocHost(host);
    }

    @Override
    public void onDetachFromHost(FeatureDocHost host) {
        super.onDetachFromHost(host);
        handler.setDocHost(null);
    }

    @Override
    public void registerJsHandlers(JsBridgeOwner owner) {
        owner.registerHandler("biz.notify.syncDocInfo", handler);
    }
}
