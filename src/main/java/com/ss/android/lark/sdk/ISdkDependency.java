/*
 * Contract for an SDK dependency, which supplies only a display name.
 */
package com.ss.android.lark.sdk;

public interface ISdkDependency {

    /**
     * sdk 依赖的名称
     */
    String getName();

}
