/*
 * Exposes a ModifyOfflineDocInfoHandler, built from the ListDataService, to the JS bridge as
 * "biz.util.modifyOfflineDocInfo". The handler's listener is the host only while the plugin is
 * attached and is cleared to null on detach.
 */
package com.bytedance.ee.bear.doc.offline.base;

import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.doc.offline.create.ModifyOfflineDocInfoHandler;
import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;
import com.bytedance.ee.bear.service.ServiceContext;

public class ModifyOfflineDocInfoPlugin extends AbsDocPlugin {

    private ModifyOfflineDocInfoHandler handler;

    public ModifyOfflineDocInfoPlugin(ServiceContext serviceContext) {
        // One handler serves every attach cycle of this plugin and is created only once.
        handler = new ModifyOfflineDocInfoHandler(serviceContext.getService(ListDataService.class));
    }

    @Override
    public void onAttachToHost(FeatureDocHost host) {
        super.onAttachToHost(host);
        handler.setListener(host);
    }

    @Override
    public void onDetachFromHost(FeatureDocHost host) {
        super.onDetachFromHost(host);
        handler.setListener(null);
    }

    @Override
    public void registerJsHandlers(JsBridgeOwner owner) {
        owner.registerHandler("biz.util.modifyOfflineDocInfo", handler);
    }
}
