package com.bytedance.ee.bear.doc.comment;

import io.reactivex.functions.Function;

/**
 * Map step that stores each CommentInfo on the analytic, so the latest one wins, and passes it
 * through unchanged.
 */
class CommentAnalytic$1 implements Function {
    final CommentAnalytic commentAnalytic;

    CommentAnalytic$1(CommentAnalytic analytic) {
        this.commentAnalytic = analytic;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return storeInfo((CommentAnalytic.CommentInfo) o);
    }

    public CommentAnalytic.CommentInfo storeInfo(CommentAnalytic.CommentInfo info) throws Exception {
        this.commentAnalytic.commentInfo = info;
        return info;
    }
}
