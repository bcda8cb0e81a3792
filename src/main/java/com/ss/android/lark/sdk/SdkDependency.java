/*
 * Holds the injected implementations for logging, the SDK dependency and performance as static
 * fields with getters and setters. Logging defaults to android.util.Log, while the other two stay
 * null until set. Log reads getLogDependency on every call, so replacing it affects all later log
 * lines, and passing null would make those calls fail.
 */
package com.ss.android.lark.sdk;

/**
 * SDK 依赖的注入入口：日志、SDK 依赖与性能依赖。
 */
public class SdkDependency {
    /**
     * Only this field is volatile, so only a write to it is guaranteed to be visible to other
     * threads without further synchronisation.
     */
    private static volatile IPerformanceDependency performanceDependency;
    /**
     * The default forwards each level to android.util.Log with the same tag, so logging works
     * before any dependency is injected.
     */
    private static ISdkLogDependency logDependency = new ISdkLogDependency() {
        @Override
        public void e(String TAG, String message) {
            android.util.Log.e(TAG, message);
        }

        @Override
        public void i(String TAG, String message) {
            android.util.Log.i(TAG, message);
        }

        @Override
        public void d(String TAG, String message) {
            android.util.Log.d(TAG, message);
        }

        @Override
        public void w(String TAG, String message) {
            android.util.Log.w(TAG, message);
        }
    };
    /**
     * Null until setDependency is called, so callers of getDependency must handle a null result.
     */
    private static ISdkDependency dependency;

    public static ISdkLogDependency getLogDependency() {
        return logDependency;
    }

    public static ISdkDependency getDependency() {
        return dependency;
    }

    public static void setLogDependency(ISdkLogDependency logDependency) {
        SdkDependency.logDependency = logDependency;
    }

    public static void setDependency(ISdkDependency dependency) {
        SdkDependency.dependency = dependency;
    }

    public static IPerformanceDependency getPerformanceDependency() {
        return performanceDependency;
    }

    public static void setPerformanceDependency(IPerformanceDependency performanceDependency) {
        SdkDependency.performanceDependency = performanceDependency;
    }
}
