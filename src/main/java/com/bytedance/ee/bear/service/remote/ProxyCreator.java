package com.bytedance.ee.bear.service.remote;

import android.os.IBinder;

/**
 * Turns the binder of a remote service into its contract. Proxy classes implement one of the two
 * forms; each falls back to the other.
 */
public interface ProxyCreator {

    default Object createProxy(IBinder binder) {
        return create(binder);
    }

    default Object create(IBinder binder) {
        return createProxy(binder);
    }
}
