/*
 * Turns a raw IBinder into a BackgroundSyncDocumentsCallback for the remote-service layer, through
 * the generated stub's asInterface.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class BackgroundSyncDocumentsCallbackProxy implements ProxyCreator {

    @Override
    public Object createProxy(IBinder binder) {
        return toBackgroundSyncDocumentsCallback(binder);
    }

    @Keep
    public BackgroundSyncDocumentsCallbackProxy() {
    }

    /**
     * The return type is the plain callback interface, so callers do not see the binder type.
     */
    public DocsDataService.BackgroundSyncDocumentsCallback toBackgroundSyncDocumentsCallback(IBinder binder) {
        return BinderBackgroundSyncDocumentsCallback.Stub.asInterface(binder);
    }

}
