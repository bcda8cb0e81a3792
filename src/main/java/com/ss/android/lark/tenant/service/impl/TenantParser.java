/*
 * Adapts ModelParserTenant.parseTenant to the ParseUtils.IParser interface, so a protobuf Tenant
 * becomes a model Tenant and null stays null.
 */
package com.ss.android.lark.tenant.service.impl;

import com.bytedance.lark.pb.Tenant;
import com.ss.android.util.ParseUtils;

final class TenantParser implements ParseUtils.IParser<Tenant, com.ss.android.lark.tenant.service.Tenant> {
    @Override
    public com.ss.android.lark.tenant.service.Tenant parse(Tenant tenant) {
        return ModelParserTenant.parseTenant(tenant);
    }
}
