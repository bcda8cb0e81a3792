package com.bytedance.ee.bitable.common.widget.contentview.richtextview;

import android.text.style.URLSpan;
import android.view.View;

/**
 * A web link inside a rich text. A tap goes to the text's SpanClickListener instead of opening a
 * browser.
 */
public class LinkSpan extends URLSpan {
    public LinkSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        RichTextLinkMovementMethod.notifyClick(widget, this);
    }
}
