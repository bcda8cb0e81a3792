package com.bytedance.ee.bear.doc.comment;

import android.text.style.URLSpan;

/**
 * A hyperlink in a comment.
 */
public class HyperLinkSpan extends URLSpan {

    public HyperLinkSpan(String url) {
        super(url);
    }
}
