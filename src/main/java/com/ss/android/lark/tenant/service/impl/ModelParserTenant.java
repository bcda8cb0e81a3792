/*
 * Converts protobuf tenant and account-user messages into the app's Tenant and
 * ITenantService.AccountUser models, copying field by field. parseAccountUsers maps each list
 * entry through parseAccountUser. parseTenant serves TenantParser and the tenant lookups in
 * TenantService.
 */
package com.ss.android.lark.tenant.service.impl;

import com.bytedance.lark.pb.GetAccountUserListResponse;
import com.ss.android.lark.tenant.service.ITenantService;
import com.ss.android.lark.tenant.service.Tenant;

import java.util.ArrayList;
import java.util.List;

public class ModelParserTenant {
    /**
     * Copies the eleven wire fields into a new Tenant one by one; a null message returns null.
     */
    public static Tenant parseTenant(com.bytedance.lark.pb.Tenant pbTenant) {
        Tenant tenant = new Tenant();
        // Because null input yields null, callers that put the result into a map can end up
        // holding null values.
        if (pbTenant == null) {
            return null;
        }

        tenant.setAddress(pbTenant.address);
        tenant.setContactEmail(pbTenant.contact_email);
        tenant.setContactMobile(pbTenant.contact_mobile);
        tenant.setContactName(pbTenant.contact_name);
        tenant.setDomain(pbTenant.domain);
        tenant.setIconUrl(pbTenant.icon_url);
        tenant.setId(pbTenant.id);
        tenant.setName(pbTenant.name);
        tenant.setPostCode(pbTenant.post_code);
        tenant.setRemark(pbTenant.remark);
        tenant.setTelephone(pbTenant.telephone);
        return tenant;
    }

    /**
     * Has no null check, so a null accountUser throws NullPointerException on the first field
     * read.
     */
    public static ITenantService.AccountUser parseAccountUser(GetAccountUserListResponse.AccountUser accountUser) {
        return new ITenantService.AccountUser(accountUser.user_id, accountUser.icon_url, accountUser.description, accountUser.tenant_code);
    }

    /**
     * Keeps the input order and size; an empty list gives an empty list, and a null list throws
     * NullPointerException.
     */
    public static List<ITenantService.AccountUser> parseAccountUsers(List<GetAccountUserListResponse.AccountUser> accountUsers) {
        List<ITenantService.AccountUser> tenants = new ArrayList<>();
        for (GetAccountUserListResponse.AccountUser accountUser : accountUsers) {
            tenants.add(parseAccountUser(accountUser));
        }
        return tenants;
    }
}
