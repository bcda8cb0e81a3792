package com.bytedance.ee.bear.doc.comment;

import android.text.SpannableStringBuilder;

/**
 * Wraps comment text that already carries its formatting spans.
 */
public class FmtComment {

    public final SpannableStringBuilder text;

    public FmtComment(SpannableStringBuilder text) {
        this.text = text;
    }
}
