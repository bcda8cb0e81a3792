/*
 * Supplies the permission checker and logger OpenApiManager uses per call.
 */
package com.ss.android.lark.openapi.jsapi;

public interface IOpenApiConfig {
    IPermissionChecker getPermissionChecker();
    ILog getLogger();
}
