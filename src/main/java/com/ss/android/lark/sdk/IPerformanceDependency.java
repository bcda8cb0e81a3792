package com.ss.android.lark.sdk;

/**
 * Performance hooks the app hands to the SDK through SdkDependency.
 */
public interface IPerformanceDependency {
}
