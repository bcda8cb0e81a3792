package com.ss.android.lark.feed.app.entity;

import com.ss.android.lark.feed.FeedCard;

/**
 * A feed row of a document.
 */
public class DocFeedPreview extends FeedPreview {
    private String url;
    private int docType;
    private boolean external;
    private boolean crossTenant;

    @Override
    public FeedCard.Type getCardType() {
        return FeedCard.Type.DOC;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDocType() {
        return docType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public boolean isCrossTenant() {
        return crossTenant;
    }

    public void setCrossTenant(boolean crossTenant) {
        this.crossTenant = crossTenant;
    }
}
