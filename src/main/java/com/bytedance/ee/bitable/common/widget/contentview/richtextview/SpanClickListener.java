package com.bytedance.ee.bitable.common.widget.contentview.richtextview;

import android.text.style.ClickableSpan;

/**
 * Told when a link, mention or document reference inside a rich text is tapped.
 */
public interface SpanClickListener {
    void onSpanClick(ClickableSpan span);
}
