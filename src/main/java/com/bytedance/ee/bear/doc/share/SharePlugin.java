/*
 * Hooks document sharing into a doc host: it registers a ShareHandler under the JS bridge name
 * "biz.util.share" and forwards activity results to that same handler. Attaching subscribes it to
 * the host's activity results, and detaching unsubscribes it. The generic attach and detach entry
 * points funnel into the FeatureDocHost versions, so only FeatureDocHost hosts are accepted.
 */
package com.bytedance.ee.bear.doc.share;

import android.content.Intent;

import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.ActivityResultObservable;
import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;
import com.bytedance.ee.bear.service.ServiceContext;

public class SharePlugin extends AbsDocPlugin implements ActivityResultObservable.OnActivityResultObserver {

    private ShareHandler shareHandler;
    private ServiceContext serviceContext;

    @Override
    public void detachHost(DocWebService.DocHost docHost) {
        // The cast throws ClassCastException if the host is not a FeatureDocHost.
        onDetachFromHost((FeatureDocHost) docHost);
    }

    @Override
    public void attachHost(DocWebService.DocHost docHost) {
        onAttachToHost((FeatureDocHost) docHost);
    }

    public SharePlugin(ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
        // One handler per plugin serves both the JS share calls and the activity results.
        shareHandler = new ShareHandler(this, serviceContext);
    }

    @Override
    public void registerJsHandlers(JsBridgeOwner owner) {
        owner.registerHandler("biz.util.share", shareHandler);
    }

    @Override
    public void onAttachToHost(FeatureDocHost host) {
        super.onAttachToHost(host);
        host.registerActivityResultObserver(this);
    }

    @Override
    public void onDetachFromHost(FeatureDocHost newHost) {
        // The current host is read before super runs, so the observer is removed from the host it
        // was registered on; with no host attached, nothing is unregistered.
        FeatureDocHost activityHost = getHost();
        if (activityHost != null) {
            activityHost.unregisterActivityResultObserver(this);
        }
        super.onDetachFromHost(newHost);
    }

    boolean isConnected() {
        // Asks the ConnectionService for the current network state on each call.
        return serviceContext.getService(ConnectionService.class).getNetworkState().isConnected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareHandler.onActivityResult(requestCode, resultCode, data);
    }
}
