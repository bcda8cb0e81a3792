/*
 * Declares a package-private service interface that has no methods.
 */
package com.ss.android.lark.appconfig.impl;

interface IAppConfigService {
}
