package com.bytedance.ee.bitable.common.widget.contentview.richtextview;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The part of a rich text that names what it refers to by its url and token (a document, a sheet, a
 * user). A tap goes to the text's SpanClickListener through RichTextLinkMovementMethod.
 */
public abstract class TokenSpan extends ClickableSpan {
    private final String url;
    private final String token;

    protected TokenSpan(String url, String token) {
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
