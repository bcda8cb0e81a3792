package com.bytedance.ee.bear.doc.comment;

/**
 * Marker type with no members.
 */
public interface ICardCommentWindow {
}
