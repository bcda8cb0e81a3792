/*
 * Holds a document's feed row: the FeedPreview fields plus its link, its kind and two flags, with
 * DOC as its card type. isContentSame is not overridden here, so changing only these four fields
 * does not make the row count as changed.
 */
package com.ss.android.lark.feed.app.entity;

import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.feed.FeedCard;

/**
 * A feed row of a document.
 */
public class DocFeedPreview extends FeedPreview {
    private String url;
    /**
     * Starts as the kind numbered 0, so getDocType has a value before setDocType is ever called.
     */
    private DocType docType = DocType.forNumber(0);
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

    public DocType getDocType() {
        return docType;
    }

    /**
     * The document's kind as the SDK numbers it.
     */
    public void setDocType(int docType) {
        // The SDK's number becomes the enum here, so getDocType never hands out the raw number.
        this.docType = DocType.forNumber(docType);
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
