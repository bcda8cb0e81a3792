/*
 * Network result holding a document's owner, creator, creation time, tenant, creator name, title,
 * and pin and star flags. The fields are public, and the getters return them unchanged.
 */
package com.bytedance.ee.bear.contract.docpermission.model;

import com.bytedance.ee.bear.contract.NetService;

public class DocInfoResult extends NetService.Result {

    public String ownerUid;

    public String createUid;
    public String createTime;
    public String createTenantId;
    public String createUserName;
    public String title;

    public boolean is_pined;

    public boolean is_stared;

    public String getCreateUid() {
        return createUid;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreateTenantId() {
        return createTenantId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPined() {
        return is_pined;
    }

    public boolean isStared() {
        return is_stared;
    }

}
