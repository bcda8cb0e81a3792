/*
 * Builds a map from tenant id to tenant name from the values of the given map, skipping null
 * tenants; null input gives an empty map.
 */
package com.ss.android.lark.contact.service.impl;

import com.bytedance.lark.pb.Tenant;

import java.util.HashMap;
import java.util.Map;

public class ModelParserTenantForContact {

    public static Map<String, String> parseTenantNames(Map<String, Tenant> tenants) {
        Map<String, String> tenantNames = new HashMap<>();
        if (tenants == null) {
            return tenantNames;
        }

        for (Tenant tenant : tenants.values()) {
            if (tenant == null) {
                continue;
            }

            // Keyed by tenant.id rather than the input key; a repeated id keeps the last name
            // seen.
            tenantNames.put(tenant.id, tenant.name);
        }

        return tenantNames;
    }
}
