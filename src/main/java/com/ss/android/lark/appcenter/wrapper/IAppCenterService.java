/*
 * App center service with a single start entry point.
 */
package com.ss.android.lark.appcenter.wrapper;

public interface IAppCenterService {
    void start();
}
