package com.bytedance.ee.bear.doc.comment;

import io.reactivex.functions.Consumer;

/**
 * Bound to one analytic, key and value. Each emitted item must be a CommentInfo and is reported as
 * an event.
 */
final class CommentAnalytic$$Lambda$0 implements Consumer {
    private final CommentAnalytic analytic;
    private final String key;
    private final String value;

    CommentAnalytic$$Lambda$0(CommentAnalytic analytic, String key, String value) {
        this.analytic = analytic;
        this.key = key;
        this.value = value;
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.analytic.reportEvent(this.key, this.value, (CommentAnalytic.CommentInfo) obj);
    }
}
