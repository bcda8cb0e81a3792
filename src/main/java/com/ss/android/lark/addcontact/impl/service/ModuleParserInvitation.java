/*
 * Converts a protobuf UserBriefInfo into the app's UserBrief by copying its id, names, alias,
 * avatar key and tenant fields one to one. A null input yields null, so callers get null when a
 * response carries no user.
 */
package com.ss.android.lark.addcontact.impl.service;

import com.bytedance.lark.pb.UserBriefInfo;
import com.ss.android.lark.addcontact.UserBrief;

public class ModuleParserInvitation {
    public static UserBrief parseUserBrief(UserBriefInfo entity) {
        UserBrief user = null;
        if (null != entity) {
            user = new UserBrief();
            user.setUserId(entity.user_id);
            user.setName(entity.name);
            user.setEnName(entity.en_name);
            user.setAvatarKey(entity.avatar_key);
            user.setTenantId(entity.tenant_id);
            user.setTenantName(entity.tenant_name);
            user.setLocalizedName(entity.localized_name);
            user.setAlias(entity.alias);
        }
        return user;
    }
}
