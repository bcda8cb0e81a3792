/*
 * Namespaces for analytics constants, one nested interface per group; every group is empty here.
 */
package com.bytedance.ee.bear.contract;

public interface AnalyticConstant {
    interface EventID {
    }

    interface ParamKey {
    }

    interface DataHelperKey {
    }

    interface DataTag {
    }

    interface Bitable {
    }

    interface LauncherKey {
    }

    interface DocFeed {
    }

    interface BitableEventID {
    }

    interface OpenDoc {
    }
}
