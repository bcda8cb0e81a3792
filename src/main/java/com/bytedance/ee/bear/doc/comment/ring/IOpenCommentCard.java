package com.bytedance.ee.bear.doc.comment.ring;

import com.bytedance.ee.bear.doc.comment.ring.bean.ShowCardsJsData;

/**
 * Opens the comment cards on the comment a feed row names.
 */
public interface IOpenCommentCard {
    void openCommentCard(ShowCardsJsData cardsData);
}
