package com.bytedance.ee.bear.doc.share;

import android.content.Intent;

import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.ActivityResultObservable;
import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;
import com.bytedance.ee.bear.service.ServiceContext;

/**
 * Serves the "biz.util.share" JS call and passes activity results to its ShareHandler.
 */
public class SharePlugin extends AbsDocPlugin implements ActivityResultObservable.OnActivityResultObserver {

    private ShareHandler shareHandler;
    private ServiceContext serviceContext;

    @Override
    public void unbindHost(DocWebService.DocHost docHost) {
        // The host is cast to FeatureDocHost, so any other DocHost type throws ClassCastException
        // here and in bindHost.
        detachFeatureHost((FeatureDocHost) docHost);
    }

    @Override
    public void bindHost(DocWebService.DocHost docHost) {
        attachFeatureHost((FeatureDocHost) docHost);
    }

    public SharePlugin(ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
        shareHandler = new ShareHandler(this, serviceContext);
    }

    @Override
    public void registerJsApi(JsBridgeOwner owner) {
        owner.registerHandler("biz.util.share", shareHandler);
    }

    @Override
    public void attachFeatureHost(FeatureDocHost host) {
        super.attachFeatureHost(host);
        // Registering lets results of activities started while sharing reach shareHandler.
        host.registerActivityResultObserver(this);
    }

    @Override
    public void detachFeatureHost(FeatureDocHost newHost) {
        // Unregisters from the host currently held, read before super runs, not from newHost.
        FeatureDocHost activityHost = getHost();
        if (activityHost != null) {
            activityHost.unregisterActivityResultObserver(this);
        }
        super.detachFeatureHost(newHost);
    }

    boolean isConnected() {
        return serviceContext.getService(ConnectionService.class).getNetworkState().isConnected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareHandler.onActivityResult(requestCode, resultCode, data);
    }
}
