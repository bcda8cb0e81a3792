package com.bytedance.ee.bear.list;

/**
 * Holds the OfflineOperationWrapper of the docs screen in front: each screen hands over its own when
 * it is created or becomes visible (the callers use several names for the same hand-over).
 */
public final class OfflineOperationProxy {

    private static volatile OfflineOperationWrapper current;

    private OfflineOperationProxy() {
    }

    public static void setOfflineOperation(OfflineOperationWrapper wrapper) {
        current = wrapper;
    }

    public static void setOperationWrapper(OfflineOperationWrapper wrapper) {
        current = wrapper;
    }

    public static void attach(OfflineOperationWrapper wrapper) {
        current = wrapper;
    }

    public static void register(OfflineOperationWrapper wrapper) {
        current = wrapper;
    }

    public static void a(OfflineOperationWrapper wrapper) {
        current = wrapper;
    }
}
