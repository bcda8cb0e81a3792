/*
 * Serializable container for one fetched, unprocessed comment feed: a list of RawMessage entries,
 * RawComment objects keyed by string, and RawUser objects in a two-level string-keyed map, all
 * held as given with no copying or null checks.
 */
package com.bytedance.ee.bear.doc.comment.ring.raw;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 拉取到完整的未经处理的评论列表
 */
public class RawFeed implements Serializable {
    private List<RawMessage> message;

    private Map<String, RawComment> comment;
    private Map<String, Map<String, RawUser>> entities;

    public List<RawMessage> getMessage() {
        return message;
    }

    public void setMessage(List<RawMessage> message) {
        this.message = message;
    }

    public Map<String, RawComment> getComment() {
        return comment;
    }

    public void setComment(Map<String, RawComment> comment) {
        this.comment = comment;
    }

    public Map<String, Map<String, RawUser>> getEntities() {
        return entities;
    }

    public void setEntities(Map<String, Map<String, RawUser>> entities) {
        this.entities = entities;
    }
}
