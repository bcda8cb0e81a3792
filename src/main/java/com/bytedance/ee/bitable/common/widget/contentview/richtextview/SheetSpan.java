package com.bytedance.ee.bitable.common.widget.contentview.richtextview;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The part of a rich text that names a referenced sheet: its url and token. A tap goes to the text's
 * SpanClickListener through RichTextLinkMovementMethod.
 */
public class SheetSpan extends ClickableSpan {
    private final String url;
    private final String token;

    public SheetSpan(String url, String token) {
        this.url = url;
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void onClick(View widget) {
        RichTextLinkMovementMethod.notifyClick(widget, this);
    }
}
