/*
 * Holds one document hit: the shared hit fields plus owner name and id, document type, URL, update
 * time, a message id, a position and a cross-tenant flag. All are plain mutable fields set one by
 * one, and nothing here checks them.
 */
package com.ss.android.lark.search.service.entity;

import com.ss.android.lark.doc.entity.DocType;

/**
 * A document hit: owner, type, address and the message that shared it.
 */
public class SearchDocInfo extends BaseSearchInfo {
    private String ownerName;
    private String ownerId;
    private DocType docType;
    /**
     * The hit's URL exactly as given; it is not parsed or normalized here.
     */
    private String docUrl;
    private long updateTime;
    private String messageId;
    private int position;
    /**
     * False unless set; the class does not derive it from the owner or the URL.
     */
    private boolean crossTenant;

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public DocType getDocType() {
        return docType;
    }

    public void setDocType(DocType docType) {
        this.docType = docType;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCrossTenant() {
        return crossTenant;
    }

    public void setCrossTenant(boolean crossTenant) {
        this.crossTenant = crossTenant;
    }
}
