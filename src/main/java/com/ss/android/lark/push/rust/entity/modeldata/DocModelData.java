/*
 * Serializable container read by DocShowUnitDataPacker. It carries the feed, its messages, the
 * notice and the offline flag, each set once in the constructor.
 */
package com.ss.android.lark.push.rust.entity.modeldata;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.doc.entity.DocFeed;
import com.ss.android.lark.doc.entity.DocMessage;

import java.io.Serializable;
import java.util.Map;

/**
 * des : DocModelData
 */

public class DocModelData implements Serializable {
    private DocFeed docFeed;
    private Notice notice;
    /**
     * Keyed by message id; DocNoticeWrapper looks messages up with the feed's message ids, so
     * entries the feed does not list are never read.
     */
    private Map<String,DocMessage> docMessageMap;
    /**
     * Passed to PushNotifyStrategy when the packer decides on sound and alert.
     */
    private boolean isOfflinePush;

    public DocModelData(DocFeed docFeed, Map<String,DocMessage> docMessageMap, Notice notice, boolean isOfflinePush) {
        this.docFeed = docFeed;
        this.docMessageMap = docMessageMap;
        this.notice = notice;
        this.isOfflinePush = isOfflinePush;
    }

    public DocFeed getDocFeed() {
        return docFeed;
    }

    public Map<String,DocMessage> getDocMessageMap() {
        return docMessageMap;
    }

    public Notice getNotice() {
        return notice;
    }

    public boolean isOfflinePush() {
        return isOfflinePush;
    }
}
