/*
 * Turns the account list into drawer rows by joining each account user to its chatter by user id,
 * and that chatter to its tenant by tenant id, keeping the accounts' order.
 */
package com.ss.android.lark.feed.app.drawer;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.feed.app.entity.TenantPreview;
import com.ss.android.lark.tenant.service.ITenantService;
import com.ss.android.lark.tenant.service.Tenant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the drawer's rows of the user's accounts: one per account user, named after the user's
 * chatter and the tenant of that chatter. An account whose chatter is unknown is left out.
 */
public class TenantPreviewPacker {

    public static List<TenantPreview> pack(Map<String, Chatter> chatters, Map<String, Tenant> tenants,
                                           List<ITenantService.AccountUser> accountUsers, String currentUserId) {
        List<TenantPreview> previews = new ArrayList<>();
        // Without accounts or chatters there is nothing to join, so the result is an empty list,
        // never null.
        if (accountUsers == null || chatters == null) {
            return previews;
        }
        for (ITenantService.AccountUser accountUser : accountUsers) {
            Chatter chatter = chatters.get(accountUser.getUserId());
            if (chatter == null) {
                continue;
            }
            TenantPreview preview = new TenantPreview();
            preview.setUserId(accountUser.getUserId());
            // The localized name comes first, the plain name otherwise.
            preview.setUserName(chatter.getLocalizedName() != null ? chatter.getLocalizedName() : chatter.getName());
            preview.setUserNameEn(chatter.getEnName());
            preview.setAvatarUrl(accountUser.getIconUrl());
            preview.setTenantCode(accountUser.getTenantCode());
            preview.setTenantId(chatter.getTenantId());
            // A missing tenant map or tenant leaves the tenant name unset rather than dropping the
            // row.
            Tenant tenant = tenants == null ? null : tenants.get(chatter.getTenantId());
            if (tenant != null) {
                preview.setTenantName(tenant.getName());
            }
            // Tested on the account's id, so a null id is never current, even when currentUserId
            // is null too.
            preview.setCurrent(accountUser.getUserId() != null && accountUser.getUserId().equals(currentUserId));
            previews.add(preview);
        }
        return previews;
    }
}
