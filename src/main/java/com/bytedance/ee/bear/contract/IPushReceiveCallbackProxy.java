/*
 * Rebuilds a FrontierService.IPushReceiveCallback from a binder received from another process. The
 * generic createProxy entry point delegates to the typed getter.
 */
package com.bytedance.ee.bear.contract;

import android.os.IBinder;

import com.bytedance.ee.bear.binder.annotation.Keep;
import com.bytedance.ee.bear.service.remote.ProxyCreator;

@Keep
public class IPushReceiveCallbackProxy implements ProxyCreator {
    @Override
    public Object createProxy(IBinder binder) {
        return getPushReceiveCallback(binder);
    }

    @Keep
    public IPushReceiveCallbackProxy() {
    }

    public FrontierService.IPushReceiveCallback getPushReceiveCallback(IBinder binder) {
        // The generated stub's asInterface wraps the binder as the push callback.
        return BinderIPushReceiveCallback.Stub.asInterface(binder);
    }
}
