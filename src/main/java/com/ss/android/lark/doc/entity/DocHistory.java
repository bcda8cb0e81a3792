/*
 * A serializable holder for one entry of the user's recently opened documents. Boxed setters turn
 * a missing open time or update time into 0 and a missing cross-tenant flag into false; the other
 * fields stay null until set.
 */
package com.ss.android.lark.doc.entity;

import java.io.Serializable;

/**
 * A document the user opened lately (the SDK's DocHistory).
 */
public class DocHistory implements Serializable {

    private String url;
    private String title;
    private String creatorId;
    private String editorId;
    private DocType docType;
    private long openTime;
    private long updateTime;
    private boolean crossTenant;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getEditorId() {
        return editorId;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    public DocType getDocType() {
        return docType;
    }

    public void setDocType(DocType docType) {
        this.docType = docType;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(Long openTime) {
        // setOpenTime(null) stores 0, so sorting by getOpenTime never meets a null.
        this.openTime = openTime == null ? 0 : openTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime == null ? 0 : updateTime;
    }

    public boolean isCrossTenant() {
        return crossTenant;
    }

    public void setCrossTenant(Boolean crossTenant) {
        // Only Boolean.TRUE sets the flag; null stores false.
        this.crossTenant = crossTenant != null && crossTenant;
    }
}
