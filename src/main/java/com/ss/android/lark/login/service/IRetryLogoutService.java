/*
 * Marker interface with no methods; it declares no behavior itself.
 */
package com.ss.android.lark.login.service;

public interface IRetryLogoutService {
}
