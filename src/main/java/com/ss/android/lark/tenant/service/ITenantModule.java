/*
 * Module interface whose one method returns the tenant service.
 */
package com.ss.android.lark.tenant.service;

import com.ss.android.lark.module.api.IModule;

public interface ITenantModule extends IModule {

    ITenantService getTenantService();

}
