package com.bytedance.ee.bear.service.local;

/**
 * Hands out a local service as its contract. The implementation lives in the caller's process, so
 * the contract is answered by the implementation itself.
 */
public class LocalProxyFactory {

    public LocalService createProxy(Class<?> serviceClass, LocalService service) {
        if (service == null) {
            return null;
        }
        if (!serviceClass.isInstance(service)) {
            throw new IllegalArgumentException(service.getClass().getName() + " does not implement " + serviceClass.getName());
        }
        return service;
    }
}
